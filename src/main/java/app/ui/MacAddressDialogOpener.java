/*
 * Click handler that dismisses the current dialog and opens a dialog with three text fields that
 * take input from a KeyboardDialog rather than the system keyboard. Clicking any field shows that
 * keyboard, and KeypadInputListener6 receives all three fields as the keyboard's listener. The
 * text watchers on the first two fields each receive the following field, while the third field's
 * watcher receives the keyboard and the confirm button. The confirm button passes the new dialog
 * and all three fields to SaveInfoClickListener.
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

public final class MacAddressDialogOpener implements View.OnClickListener {
    public final SeriesDetailsFragment2 fragment;
    public final Dialog dialog;
    public MacAddressDialogOpener(SeriesDetailsFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public final void onClick( View it) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            final Dialog macDialog = new Dialog(fragment.getActivity());
            final View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mac_address_dialog, null);
            final EditText newMac1 =  dialogView.findViewById(R.id.mac_address1);
            final EditText newMac2 =  dialogView.findViewById(R.id.mac_address2);
            final EditText newMac3 =  dialogView.findViewById(R.id.mac_address3);
            Button confirmBtn = (Button) dialogView.findViewById(R.id.share_btn);
            // Turning off soft input on focus, with SOFT_INPUT_STATE_ALWAYS_HIDDEN on the window
            // below, stops the system keyboard from opening when a field gains focus, so
            // KeyboardDialog is the only input path.
            newMac1.setShowSoftInputOnFocus(false);
            newMac2.setShowSoftInputOnFocus(false);
            newMac3.setShowSoftInputOnFocus(false);
            KeyboardDialog keyboard = new KeyboardDialog(fragment.getActivity());
            newMac1.getText().toString();
            newMac2.getText().toString();
            newMac3.getText().toString();
            keyboard.listener = new KeypadInputListener6(newMac1, newMac2, newMac3);
            newMac1.setOnClickListener(new DialogShowClickListener8(keyboard));
            newMac2.setOnClickListener(new SheetShowClickListener(keyboard));
            newMac3.setOnClickListener(new ShowKeyboardClickListener(keyboard));
            newMac1.setOnFocusChangeListener(new PinHintFocusListener6(newMac1));
            newMac2.setOnFocusChangeListener(new PinHintFocusListener7(newMac2));
            newMac3.setOnFocusChangeListener(new PinFocusListener2(newMac3));
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature has to come before setContentView; Android throws if a window
            // feature is requested after content is set.
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(dialogView);
            try {
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            newMac1.addTextChangedListener(new PinTextWatcher2(newMac2));
            newMac2.addTextChangedListener(new PinAutoAdvanceWatcher(newMac3));
            newMac3.addTextChangedListener(new PinTextWatcher3(keyboard, confirmBtn));
            confirmBtn.setOnClickListener(new SaveInfoClickListener(fragment, macDialog, newMac1, newMac2, newMac3));
            // windowAnimations is written into the live window attributes before show(), so the
            // exitDialogAnimation style takes effect when the dialog appears.
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            // The keyboard is shown right after the dialog, so it is open without the user first
            // clicking a field.
            keyboard.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
