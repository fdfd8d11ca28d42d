/*
 * Replaces an open dialog with a three-field entry dialog whose fields take input only from an
 * in-app keypad dialog. Clicking a field opens the keypad, and focus listeners manage each field's
 * hint. Text watchers chain the fields so that filling one moves on to the next, and the last
 * watcher is tied to the keypad and the OK button. The OK button passes the three fields, the new
 * dialog and the stored position to SaveInfoClickListener.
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
import com.torrezo.client.series_season_activity;

public final class MacAddressDialogClickListener10 implements View.OnClickListener {

    public final series_season_activity activity;
    public final Dialog dialog;
    public final int position;

    public MacAddressDialogClickListener10(int position, Dialog dialog, series_season_activity activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The launching dialog is closed first so only the new one is on screen; if it is already
        // gone, this step is skipped.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Any failure is printed and swallowed, which leaves no dialog visible because the
        // caller's dialog was already dismissed.
        try {
            Dialog macDialog = new Dialog(activity);
            View subView = LayoutInflater.from(activity).inflate(R.layout.mac_address_dialog, null);
            EditText macAddress1 = (EditText) subView.findViewById(R.id.mac_address1);
            EditText macAddress2 = (EditText) subView.findViewById(R.id.mac_address2);
            EditText macAddress3 = (EditText) subView.findViewById(R.id.mac_address3);
            Button okBtn = (Button) subView.findViewById(R.id.share_btn);
            // Turning off soft input on focus, together with SOFT_INPUT_STATE_ALWAYS_HIDDEN on the
            // window, keeps the system keyboard away, so the keypad dialog is the only way to
            // type.
            macAddress1.setShowSoftInputOnFocus(false);
            macAddress2.setShowSoftInputOnFocus(false);
            macAddress3.setShowSoftInputOnFocus(false);

            // on-screen keypad that types into the three fields
            KeyboardDialog keyboardDialog = new KeyboardDialog(activity);
            // A single keypad listener holds all three fields, so one keypad serves whichever
            // field the user is working in.
            keyboardDialog.listener = new KeypadInputListener7(macAddress1, macAddress2, macAddress3);
            macAddress1.setOnClickListener(new DialogOpenClickListener(keyboardDialog));
            macAddress2.setOnClickListener(new DialogReopenClickListener(keyboardDialog));
            macAddress3.setOnClickListener(new DialogShowClickListener11(keyboardDialog));
            macAddress1.setOnFocusChangeListener(new ConfirmPinHintFocusListener(macAddress1));
            macAddress2.setOnFocusChangeListener(new HintFocusChangeListener(macAddress2));
            macAddress3.setOnFocusChangeListener(new HintFocusListener9(macAddress3));
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(subView);
            try {
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first two watchers each point at the next field, which is how focus moves
            // forward. The third watcher gets the keypad and the OK button instead.
            macAddress1.addTextChangedListener(new AutoAdvanceTextWatcher5(macAddress2));
            macAddress2.addTextChangedListener(new AutoAdvanceTextWatcher6(macAddress3));
            macAddress3.addTextChangedListener(new FourDigitTextWatcher2(keyboardDialog, okBtn));
            okBtn.setOnClickListener(new SaveInfoClickListener(activity, macDialog, macAddress1, macAddress2, macAddress3, position));
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            // Only the entry dialog is shown here; the keypad appears once the user clicks a
            // field.
            macDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
