/*
 * Closes the dialog it was built with and opens a three-field entry dialog, whose fields are typed
 * through an in-app KeyboardDialog instead of the system soft keyboard. Text watchers link the
 * fields in order: each gets the next field, and the last gets the keypad and the share button.
 * The share button hands the activity, the new dialog and all three fields to
 * MovieSaveClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import app.keyboard.KeyboardDialog;

import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;

public final class MacAddressDialogListener implements View.OnClickListener {
    public final PremiumMoviesM3u activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // The caller's dialog is dismissed first, so only the new entry dialog and its keypad
        // remain open.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        PremiumMoviesM3u premiumMoviesM3u = this.activity;
        AppCompatButton appCompatButton = PremiumMoviesM3u.playButton;
        try {
            Dialog dialog = new Dialog(premiumMoviesM3u);
            View inflate = LayoutInflater.from(premiumMoviesM3u).inflate(R.layout.mac_address_dialog, null);
            EditText editText = (EditText) inflate.findViewById(R.id.mac_address1);
            EditText editText2 = (EditText) inflate.findViewById(R.id.mac_address2);
            EditText editText3 = (EditText) inflate.findViewById(R.id.mac_address3);
            Button button = (Button) inflate.findViewById(R.id.share_btn);
            // Turning off soft input on focus, together with SOFT_INPUT_STATE_ALWAYS_HIDDEN below,
            // keeps the system keyboard from covering the keypad dialog.
            editText.setShowSoftInputOnFocus(false);
            editText2.setShowSoftInputOnFocus(false);
            editText3.setShowSoftInputOnFocus(false);
            KeyboardDialog keyboardDialog = new KeyboardDialog(premiumMoviesM3u);
            // One keypad serves all three fields. Its listener receives each of them, and a click
            // on any field reopens the keypad through that field's own click listener.
            keyboardDialog.listener = new KeypadListener(editText, editText2, editText3);
            editText.setOnClickListener(new DialogShowClickListener12(keyboardDialog));
            editText2.setOnClickListener(new DialogShowClickListener13(keyboardDialog));
            editText3.setOnClickListener(new ShowDialogClickListener15(keyboardDialog));
            editText.setOnFocusChangeListener(new PasswordHintFocusListener3(editText));
            editText2.setOnFocusChangeListener(new FocusHintListener(editText2));
            editText3.setOnFocusChangeListener(new EditTextHintFocusListener4(editText3));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editText.addTextChangedListener(new AutoFocusTextWatcher3(editText2));
            editText2.addTextChangedListener(new PinLengthWatcher(editText3));
            // The third field's watcher gets the keypad and the share button rather than another
            // field, so it closes the chain begun by the first two watchers.
            editText3.addTextChangedListener(new FourDigitTextWatcher(keyboardDialog, button));
            button.setOnClickListener(new MovieSaveClickListener(premiumMoviesM3u, dialog, editText, editText2, editText3));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
            // The keypad is shown right after the form, so it is up as soon as the entry dialog
            // appears.
            keyboardDialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public MacAddressDialogListener(PremiumMoviesM3u premiumMoviesM3u, Dialog dialog) {
        this.activity = premiumMoviesM3u;
        this.dialog = dialog;
    }
}
