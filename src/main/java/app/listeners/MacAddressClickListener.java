/*
 * Click handler that closes the current dialog and builds a three-field entry dialog fed by an
 * on-screen keyboard dialog instead of the system soft keyboard. Each of the first two fields gets
 * a text watcher holding the next field. The third field's watcher holds the keyboard dialog and
 * the share button. Clicking that button hands all three fields and the new dialog to a save
 * handler on the movies screen.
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
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class MacAddressClickListener implements View.OnClickListener {
    public final NormalMoviesM3u activity;

    public final Dialog dialog;
    public MacAddressClickListener(NormalMoviesM3u normalMoviesM3u,Dialog exitDialog) {
        activity = normalMoviesM3u;
        dialog = exitDialog;
    }

    public void onClick(View view) {
        if (dialog.isShowing())dialog.dismiss();

        NormalMoviesM3u normalMoviesM3u = activity;
        try {
            Dialog macAddressDialog = new Dialog(normalMoviesM3u);
            View inflate = LayoutInflater.from(normalMoviesM3u).inflate(R.layout.mac_address_dialog, null);
            EditText editText = (EditText) inflate.findViewById(R.id.mac_address1);
            EditText editText2 = (EditText) inflate.findViewById(R.id.mac_address2);
            EditText editText3 = (EditText) inflate.findViewById(R.id.mac_address3);
            Button button = (Button) inflate.findViewById(R.id.share_btn);
            // The system keyboard is blocked on each field, and the window is told to keep it
            // hidden, so input comes only through the keyboard dialog.
            editText.setShowSoftInputOnFocus(false);
            editText2.setShowSoftInputOnFocus(false);
            editText3.setShowSoftInputOnFocus(false);

            KeyboardDialog keyboardDialiog = new KeyboardDialog(normalMoviesM3u);
            // One keyboard dialog serves all three fields. Its listener holds all three fields,
            // and a click on any field goes to a listener that holds that same dialog.
            keyboardDialiog.listener = new MacAddressKeypadListener(editText, editText2, editText3);
            editText.setOnClickListener(new ShowDialogClickListener10(keyboardDialiog));
            editText2.setOnClickListener(new ShowDialogClickListener12(keyboardDialiog));
            editText3.setOnClickListener(new ShowPanelClickListener(keyboardDialiog));
            editText.setOnFocusChangeListener(new HintFocusListener8(editText));
            editText2.setOnFocusChangeListener(new PinHintFocusListener9(editText2));
            editText3.setOnFocusChangeListener(new PinHintFocusListener12(editText3));

            macAddressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            macAddressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macAddressDialog.setContentView(inflate);
            try {
                // The transparent background is set inside its own try, so a failure there does
                // not stop the dialog from being built and shown.
                macAddressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            editText.addTextChangedListener(new PinFieldTextWatcher(editText2));
            editText2.addTextChangedListener(new FourDigitFocusWatcher2(editText3));
            editText3.addTextChangedListener(new PinTextWatcher(keyboardDialiog,button));

            button.setOnClickListener(new SaveMovieInfoClickListener(normalMoviesM3u, macAddressDialog, editText, editText2, editText3));

            macAddressDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macAddressDialog.show();
            // Shown after macAddressDialog so the keyboard opens on top of it.
            keyboardDialiog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
