/*
 * Replaces an open dialog with a three-field entry dialog fed only by an in-app keypad. It wires
 * click, focus and text-change listeners to each field, so clicks open the keypad and filled
 * fields pass focus onward. The OK button submits through StalkerRequestClickListener with the
 * three fields, the new dialog and the stored position. Unlike a click-to-open flow, the keypad is
 * shown right after the entry dialog, so input can start without touching a field.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;

public final class StalkerMacAddressDialogListener implements View.OnClickListener {

    public final series_season_page_formal_stalker activity;
    public final Dialog dialog;
    public final int position;

    public StalkerMacAddressDialogListener(int position, Dialog dialog, series_season_page_formal_stalker activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The caller's dialog is closed first so only one dialog stays on screen; if it is already
        // closed, this step is skipped.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Any failure is printed and swallowed. Because the caller's dialog is already dismissed,
        // a failure here leaves nothing on screen.
        try {
            Dialog macDialog = new Dialog(activity);
            View subView = LayoutInflater.from(activity).inflate(R.layout.mac_address_dialog, null);
            EditText macAddress1 = (EditText) subView.findViewById(R.id.mac_address1);
            EditText macAddress2 = (EditText) subView.findViewById(R.id.mac_address2);
            EditText macAddress3 = (EditText) subView.findViewById(R.id.mac_address3);
            Button okBtn = (Button) subView.findViewById(R.id.share_btn);
            // Turning off soft input on focus, plus SOFT_INPUT_STATE_ALWAYS_HIDDEN on the window,
            // keeps the system keyboard hidden behind the keypad dialog.
            macAddress1.setShowSoftInputOnFocus(false);
            macAddress2.setShowSoftInputOnFocus(false);
            macAddress3.setShowSoftInputOnFocus(false);

            // on-screen keypad that types into the three fields
            KeyboardDialog keyboardDialog = new KeyboardDialog(activity);
            // The keypad listener is handed all three fields, so one keypad instance serves every
            // field.
            keyboardDialog.listener = new StalkerMacKeypadListener(macAddress1, macAddress2, macAddress3);
            macAddress1.setOnClickListener(new StalkerMacFirstFieldClickListener(keyboardDialog));
            macAddress2.setOnClickListener(new StalkerMacSecondFieldClickListener(keyboardDialog));
            macAddress3.setOnClickListener(new StalkerMacThirdFieldClickListener(keyboardDialog));
            macAddress1.setOnFocusChangeListener(new StalkerMacFirstFieldFocusListener(macAddress1));
            macAddress2.setOnFocusChangeListener(new StalkerMacSecondFieldFocusListener(macAddress2));
            // The third field uses PinHintFocusListener17: its hint is cleared on focus and set
            // back to "0000" when it is left empty.
            macAddress3.setOnFocusChangeListener(new PinHintFocusListener17(macAddress3));
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(subView);
            try {
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each of the first two watchers points at the next field, and the third gets the
            // keypad and OK button. Completing a field therefore carries input forward to the end.
            macAddress1.addTextChangedListener(new StalkerMacFirstFieldWatcher(macAddress2));
            macAddress2.addTextChangedListener(new FourDigitFocusWatcher(macAddress3));
            macAddress3.addTextChangedListener(new StalkerMacThirdFieldWatcher(keyboardDialog, okBtn));
            okBtn.setOnClickListener(new StalkerRequestClickListener(activity, macDialog, macAddress1, macAddress2, macAddress3, position));
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            // The keypad is shown after the entry dialog so that it opens on top of it.
            keyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
