/*
 * Replaces the current dialog with a three-field entry dialog for NormalMoviesM3uII, typed through
 * an app KeyboardDialog instead of the system soft keyboard. Clicking a field shows the keyboard,
 * and each field's focus changes go to its own listener. Text watchers link field one to field
 * two, field two to field three, and field three to the keyboard and the add button. The add
 * button hands the dialog and all three fields to SaveMovieInfoListener.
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
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

public final class MacAddressDialogClickListener11 implements View.OnClickListener {
    public final NormalMoviesM3uII activity;
    public final Dialog dialog;
    public MacAddressDialogClickListener11(NormalMoviesM3uII activity2, Dialog dialog2) {
        this.activity = activity2;
        this.dialog = dialog2;
    }
    @Override
    public final void onClick(View v) {
        // The old dialog is closed first, so only the new one stays on screen.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        try {
            Dialog macDialog = new Dialog(this.activity);
            View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.mac_address_dialog, null);
            EditText digit1Field = (EditText) dialogView.findViewById(R.id.mac_address1);
            EditText digit2Field = (EditText) dialogView.findViewById(R.id.mac_address2);
            EditText digit3Field = (EditText) dialogView.findViewById(R.id.mac_address3);
            Button addButton = (Button) dialogView.findViewById(R.id.share_btn);
            // Soft input is turned off on each field, and the window is later set to keep it
            // hidden, so typing goes only through the KeyboardDialog.
            digit1Field.setShowSoftInputOnFocus(false);
            digit2Field.setShowSoftInputOnFocus(false);
            digit3Field.setShowSoftInputOnFocus(false);
            KeyboardDialog keyboard = new KeyboardDialog(this.activity);
            keyboard.listener = new KeypadInputListener(digit1Field, digit2Field, digit3Field);
            digit1Field.setOnClickListener(new ShowDialogOnClickListener(keyboard));
            digit2Field.setOnClickListener(new PopupShowClickListener2(keyboard));
            digit3Field.setOnClickListener(new ShowDialogClickListener5(keyboard));
            digit1Field.setOnFocusChangeListener(new PinHintFocusListener5(digit1Field));
            digit2Field.setOnFocusChangeListener(new PinHintFocusListener6(digit2Field));
            digit3Field.setOnFocusChangeListener(new HintOnFocusListener(digit3Field));
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature must come before setContentView, or Android throws.
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(dialogView);
            try {
                // A failure to make the background transparent is printed and does not stop the
                // dialog from showing.
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            digit1Field.addTextChangedListener(new PinFieldWatcher2(digit2Field));
            digit2Field.addTextChangedListener(new PinLengthTextWatcher(digit3Field));
            digit3Field.addTextChangedListener(new PinCodeTextWatcher3(keyboard, addButton));
            addButton.setOnClickListener(new SaveMovieInfoListener(this.activity, macDialog, digit1Field, digit2Field, digit3Field));
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            // The keyboard is shown right away, without waiting for a field to be clicked.
            keyboard.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
