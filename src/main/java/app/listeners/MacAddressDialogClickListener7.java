/*
 * Closes the given dialog and opens a three-field entry dialog for one season of the series
 * details screen. Typing goes through an on-screen KeyboardDialog instead of the system keyboard,
 * and text watchers link the fields. The share button passes all three fields and the season index
 * to SeriesSendClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

import app.keyboard.KeyboardDialog;

public final class MacAddressDialogClickListener7 implements View.OnClickListener {

    public final int index;
    public final Dialog dialog;
    public final SeriesNormalDetailsStalker stalker;

    public MacAddressDialogClickListener7(int index, Dialog dialog, SeriesNormalDetailsStalker stalker) {
        this.stalker = stalker;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Closes the caller's dialog first, so the new dialog replaces it instead of opening on
        // top of it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        final SeriesNormalDetailsStalker stalkerWorker = this.stalker;
        int seasonIndex = this.index;
        int MAC_ADDRESS_DIALOG_CODE = SeriesNormalDetailsStalker.DEFAULT_INDEX;

        try {
            // This local variable shadows the dialog field from here on, so every later use refers
            // to the new entry dialog.
            Dialog dialog = new Dialog(stalkerWorker);
            LayoutInflater inflater = LayoutInflater.from(stalkerWorker);
            View shareDialog = inflater.inflate(R.layout.mac_address_dialog, null);
            EditText macAddress1 = shareDialog.findViewById(R.id.mac_address1);
            EditText macAddress2 = shareDialog.findViewById(R.id.mac_address2);
            EditText macAddress3 = shareDialog.findViewById(R.id.mac_address3);
            Button shareBtn = shareDialog.findViewById(R.id.share_btn);
            // Input comes from the on-screen keypad, not the system keyboard
            macAddress1.setShowSoftInputOnFocus(false);
            macAddress2.setShowSoftInputOnFocus(false);
            macAddress3.setShowSoftInputOnFocus(false);

            KeyboardDialog regKeyboard = new KeyboardDialog(stalkerWorker);
            // One keypad dialog serves all three fields, and its listener receives them in order.
            regKeyboard.listener = new VirtualKeypadListener(macAddress1, macAddress2, macAddress3);

            macAddress1.setOnClickListener(new ShowDialogOnClickListener2(regKeyboard));
            macAddress2.setOnClickListener(new DialogShowClickListener9(regKeyboard));
            macAddress3.setOnClickListener(new DialogShowOnClickListener2(regKeyboard));

            macAddress1.setOnFocusChangeListener(new PinFieldFocusListener2(macAddress1));
            macAddress2.setOnFocusChangeListener(new HintFocusListener10(macAddress2));
            macAddress3.setOnFocusChangeListener(new HintFocusListener12(macAddress3));

            // Keeps the system keyboard from opening when the dialog window takes focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // This request comes before setContentView, because Android refuses feature requests
            // once content exists.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(shareDialog);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Each of these watchers is given the next field, which links the first field to the
            // second and the second to the third. The third field's watcher gets the keypad and
            // the share button instead.
            macAddress1.addTextChangedListener(new AutoFocusTextWatcher2(macAddress2));
            macAddress2.addTextChangedListener(new EditTextCodeWatcher(macAddress3));

            macAddress3.addTextChangedListener(new PinLengthWatcher3(regKeyboard, shareBtn));

            shareBtn.setOnClickListener(new SeriesSendClickListener(stalkerWorker, dialog, macAddress1, macAddress2, macAddress3, seasonIndex));
            // The exit animation style is set on the window attributes before show, so it applies
            // to this dialog.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();

            regKeyboard.show();
        } catch (Exception ex) {
            // Any failure while building the dialog is printed, and the caller's dialog, already
            // dismissed, stays closed.
            ex.printStackTrace();
        }
    }
}
