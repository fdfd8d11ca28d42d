/*
 * Opens the change-PIN dialog for an OnairLockFragment when clicked, with three SquarePinField
 * boxes for the old, new and confirm PINs. The boxes take digits from an in-app
 * NumericKeyboardDialog rather than the system keyboard. Finishing the old PIN runs
 * OldPasswordValidator, and finishing the new PIN runs NewPasswordValidator. Finishing the
 * confirmation runs ChangePasswordCallback, which is handed the keyboard and the dialog. Any
 * exception while building the dialog is printed, and the click then does nothing more.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.torrezo.client.R;
import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class ChangePinClickListener implements View.OnClickListener {
    public final OnairLockFragment owner;

    @Override
    public final void onClick(View v) {
        final Button button = OnairLockFragment.createPasswordButton;
        try {
            final Dialog d = new Dialog(owner.getContext());
            LayoutInflater inflater = owner.getLayoutInflater();

            final View dialogView = inflater.inflate(R.layout.change_onair_lock_layout, null);
            final SquarePinField oldPassField = (SquarePinField) dialogView.findViewById(R.id.old_pass_field);
            final SquarePinField newPassField = (SquarePinField) dialogView.findViewById(R.id.new_pass_field);
            final SquarePinField confirmPassField = (SquarePinField) dialogView.findViewById(R.id.confirm_pass_field);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(dialogView);
            // Hiding the soft input, and turning off show-on-focus for each field, keeps the
            // system keyboard away, so digits arrive only through the numeric keyboard created
            // below.
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            oldPassField.setShowSoftInputOnFocus(false);
            newPassField.setShowSoftInputOnFocus(false);
            confirmPassField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(owner.getActivity());
            // One keypad listener receives all three fields, and each field's click listener is
            // handed the same keyboard dialog instance.
            numericKeyboardDialog.listener = new PinKeypadListener2(oldPassField, confirmPassField, newPassField);
            oldPassField.setOnClickListener(new ShowDialogClickListener5(numericKeyboardDialog));
            confirmPassField.setOnClickListener(new ShowDialogListener2(numericKeyboardDialog));
            newPassField.setOnClickListener(new ShowDialogClickListener7(numericKeyboardDialog));

            // A failure to clear the window background is printed and ignored, so the dialog still
            // opens.
            try {
                d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldPassField.setOnTextCompleteListener(new OldPasswordValidator(owner,oldPassField,newPassField));
            newPassField.setOnTextCompleteListener(new NewPasswordValidator(owner ,newPassField, confirmPassField));

            confirmPassField.setOnTextCompleteListener(new ChangePasswordCallback(owner,confirmPassField,oldPassField,
                    newPassField,numericKeyboardDialog,d));
            d.show();
            numericKeyboardDialog.show();
            d.setOnDismissListener(new DialogDismissListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChangePinClickListener(OnairLockFragment owner) {
        this.owner = owner;
    }
}
