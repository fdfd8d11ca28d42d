/*
 * Builds and shows the dialog for creating a lock PIN in an OnairLockFragment. It inflates a
 * layout with two square PIN fields, suppresses the system keyboard and routes input through one
 * shared NumericKeyboardDialog whose PinKeypadListener is given both fields. Tapping either field
 * opens that keypad. Completing the first field runs PinCompleteListener, and completing the
 * second runs PasswordConfirmListener, which also receives the keypad and this dialog. Exceptions
 * are caught and printed, so a failure before show leaves the dialog unshown.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torrezo.client.R;
import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class CreateLockClickListener implements View.OnClickListener {
    public final OnairLockFragment owner;

    public CreateLockClickListener(OnairLockFragment onairLockFragment) {
        this.owner = onairLockFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            Dialog dialog = new Dialog(this.owner.getContext());
            // Reuse the fragment's cached inflater, creating it on first use
            LayoutInflater inflater = this.owner.getLayoutInflater();
            View inflate = inflater.inflate(R.layout.create_onair_lock_layout, null);
            final SquarePinField squarePinField = (SquarePinField) inflate.findViewById(R.id.squareField);
            final SquarePinField squarePinField2 = (SquarePinField) inflate.findViewById(R.id.confirm_pass_field);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            // The window-level hidden soft-input mode, together with showSoftInputOnFocus set to
            // false on both fields, keeps the system keyboard from appearing, so digits arrive
            // only through the numeric keypad.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);
            squarePinField2.setShowSoftInputOnFocus(false);
            // Create and set up the NumericKeyboardDialog
            NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(this.owner.getActivity());
            // One keypad instance serves both fields, so its listener is built with references to
            // both of them.
            numericKeyboardDialog.listener = new PinKeypadListener(squarePinField, squarePinField2);

            // Set OnClickListeners to show the numeric keyboard dialog
            squarePinField.setOnClickListener(new DialogShowClickListener5(
                    numericKeyboardDialog)
            );
            squarePinField2.setOnClickListener(new DialogShowClickListener7(
                    numericKeyboardDialog)
            );
            // A failure here only loses the transparent background; setup of the listeners and the
            // dialog continues.
            try {
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new PinCompleteListener(
                    this.owner,
                    squarePinField,
                    squarePinField2)
            );
            // The confirm listener gets the fields in reversed order, confirm field first, plus
            // the keypad and the dialog it can close.
            squarePinField2.setOnTextCompleteListener(new PasswordConfirmListener(
                    this.owner,
                    squarePinField2,
                    squarePinField,
                    numericKeyboardDialog,
                    dialog)
            );
            dialog.show();
            dialog.setOnDismissListener(new DialogDismissHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
