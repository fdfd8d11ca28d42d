/*
 * Closes the current dialog and opens a three-field entry dialog that is filled from an in-app
 * KeyboardDialog instead of the soft keyboard. The keyboard's listener gets all three fields. A
 * click on any field reopens the keyboard, and each field has its own hint-on-focus handler. The
 * first two fields get text watchers holding the next field, and the third field's watcher holds
 * the keyboard and the share button. The share button passes the new dialog and all three fields
 * to ShareRequestClickListener.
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
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.R;

public final class MacAddressDialogClickListener8 implements View.OnClickListener {
    public final Dialog dialog;
    public final FormalMoviesStalker stalker;

    public MacAddressDialogClickListener8(FormalMoviesStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        FormalMoviesStalker activity = stalker;
        try {
            Dialog dialog1 = new Dialog(activity);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.mac_address_dialog, null);
            EditText editText = inflate.findViewById(R.id.mac_address1);
            EditText editText2 = inflate.findViewById(R.id.mac_address2);
            EditText editText3 = inflate.findViewById(R.id.mac_address3);
            Button button = inflate.findViewById(R.id.share_btn);
            // With soft input off on focus, the system keyboard does not open when a field is
            // focused, so text arrives through keyboardDialog.
            editText.setShowSoftInputOnFocus(false);
            editText2.setShowSoftInputOnFocus(false);
            editText3.setShowSoftInputOnFocus(false);
            KeyboardDialog keyboardDialog = new KeyboardDialog(activity);
            keyboardDialog.listener = new TripleFieldKeyHandler(editText, editText2, editText3);
            editText.setOnClickListener(new ShowPopupOnClickListener(keyboardDialog));
            editText2.setOnClickListener(new ShowPinDialogClickListener2(keyboardDialog));
            editText3.setOnClickListener(new ShowAltDialogBClickListener(keyboardDialog));
            editText.setOnFocusChangeListener(new PinHintFocusListener10(editText));
            editText2.setOnFocusChangeListener(new PinHintFocusListener(editText2));
            editText3.setOnFocusChangeListener(new PinHintFocusListener2(editText3));
            // The window's soft input is also kept hidden, which backs up the per-field setting.
            dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature has to be called before setContentView, or Android throws.
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(inflate);
            try {
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editText.addTextChangedListener(new PinCodeTextWatcher(editText2));
            editText2.addTextChangedListener(new PinFieldWatcher(editText3));
            editText3.addTextChangedListener(new PinLengthCompleteWatcher(keyboardDialog, button));
            button.setOnClickListener(new ShareRequestClickListener(activity, dialog1, editText, editText2, editText3));
            dialog1.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            // The entry dialog is shown before the keyboard dialog, so the keyboard is the later
            // window.
            dialog1.show();
            keyboardDialog.show();
        } catch (Exception e) {
            // Failures while building are only printed, and by then the first dialog has already
            // been dismissed.
            e.printStackTrace();
        }
    }
}
