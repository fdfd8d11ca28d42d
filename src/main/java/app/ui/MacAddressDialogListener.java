/*
 * Closes the current dialog and opens a MAC-address entry dialog with three text fields that take
 * input from a custom on-screen keyboard instead of the system one. Text watchers chain the
 * fields. The last field's watcher is given the keyboard and the confirm button. The confirm
 * button passes the new dialog and all three fields to VodPlayClickListener. The entry dialog and
 * then the keyboard dialog are shown at the end.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.R;

public final class MacAddressDialogListener implements View.OnClickListener {
    public final ClassicMoviesFragment fragment;
    public final Dialog dialog;

    public MacAddressDialogListener(ClassicMoviesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // The dialog that launched this is dismissed first, so the new dialog does not stack over
        // it.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        ClassicMoviesFragment classicMoviesFragment2 = this.fragment;
        try {
            Dialog macDialog = new Dialog(classicMoviesFragment2.getActivity());
            View dialogView = LayoutInflater.from(classicMoviesFragment2.getActivity()).inflate(R.layout.mac_address_dialog, null);
            EditText et_mac1 = dialogView.findViewById(R.id.mac_address1);
            EditText et_mac2 = dialogView.findViewById(R.id.mac_address2);
            EditText et_mac3 = dialogView.findViewById(R.id.mac_address3);
            Button confirmBtn = dialogView.findViewById(R.id.share_btn);

            // The system soft keyboard is suppressed on each field because text arrives from
            // KeyboardDialog through KeypadInputListener.
            et_mac1.setShowSoftInputOnFocus(false);
            et_mac2.setShowSoftInputOnFocus(false);
            et_mac3.setShowSoftInputOnFocus(false);

            KeyboardDialog keyboardDialog = new KeyboardDialog(classicMoviesFragment2.getActivity());
            keyboardDialog.listener = new KeypadInputListener(et_mac1, et_mac2, et_mac3);


            // Each field gets its own click listener, but all three receive the same keyboard
            // dialog instance.
            et_mac1.setOnClickListener(new DialogShowClickListener(keyboardDialog));
            et_mac2.setOnClickListener(new ShowDialogClickListener(keyboardDialog));
            et_mac3.setOnClickListener(new ShowDialogAltClickListener(keyboardDialog));

            et_mac1.setOnFocusChangeListener(new PinHintFocusListener3(et_mac1));

            et_mac2.setOnFocusChangeListener(new PinHintFocusListener4(et_mac2));

            et_mac3.setOnFocusChangeListener(new PinHintFocusListener5(et_mac3));


            // requestWindowFeature must be called before setContentView, which is why the content
            // is set only after it.
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(dialogView);

            // A failure to set the transparent background is logged without stopping the rest of
            // the dialog setup.
            try {
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Each watcher is given the next field, chaining entry from field 1 to field 2 to
            // field 3.
            et_mac1.addTextChangedListener(new TextChangeFocusListener(et_mac2));

            et_mac2.addTextChangedListener(new PinLengthWatcher(et_mac3));

            et_mac3.addTextChangedListener(new PasswordTextWatcher(keyboardDialog, confirmBtn));


            confirmBtn.setOnClickListener(new VodPlayClickListener(classicMoviesFragment2, macDialog, et_mac1, et_mac2, et_mac3));

            // The animation style is set on the window attributes before show() so that it applies
            // to this dialog.
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            // The keyboard dialog is shown after the entry dialog, so it opens over it.
            keyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
