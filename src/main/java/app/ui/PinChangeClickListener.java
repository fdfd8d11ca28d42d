/*
 * Click handler on the parental-lock screen that opens a dialog with three PIN fields, for the
 * old, new and confirmed PIN. The system keyboard is kept hidden; instead, clicking any field
 * opens one shared NumericKeyboardDialog, whose PinKeypadFallbackListener is given all three
 * fields. Completing a field triggers its validator: CurrentPasswordValidator for the old PIN,
 * NewPinValidator for the new one, and ParentPasswordChanger for the confirmation, which also
 * receives the dialog and the keypad. Any error while building the dialog is only printed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torrezo.client.R;
import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinChangeClickListener  implements View.OnClickListener {
    public final ParentalLockFragment owner;

    public PinChangeClickListener(ParentalLockFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            final Dialog dialog = new Dialog(owner.getContext());
            final View dialogView = owner.getLayoutInflater().inflate(R.layout.change_onair_lock_layout, null);

            SquarePinField oldPass = dialogView.findViewById(R.id.old_pass_field);
            SquarePinField newPass = dialogView.findViewById(R.id.new_pass_field);
            SquarePinField confirmPass = dialogView.findViewById(R.id.confirm_pass_field);

            // The no-title feature must be requested before setContentView, otherwise Android
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            // Soft input stays hidden for the whole dialog window; together with
            // setShowSoftInputOnFocus(false) on each field, this leaves the numeric keypad dialog
            // as the only way to type.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            oldPass.setShowSoftInputOnFocus(false);
            newPass.setShowSoftInputOnFocus(false);
            confirmPass.setShowSoftInputOnFocus(false);

            NumericKeyboardDialog numericKeyboard = new NumericKeyboardDialog(owner.getActivity());
            // The fields are passed in the order old, confirm, new.
            numericKeyboard.listener = new PinKeypadFallbackListener(oldPass, confirmPass, newPass);
            oldPass.setOnClickListener(new ShowDialogClickListener6(numericKeyboard));
            confirmPass.setOnClickListener(new OpenDialogClickListener(numericKeyboard));
            newPass.setOnClickListener(new PopupShowClickListener(numericKeyboard));

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            oldPass.setOnTextCompleteListener(new CurrentPasswordValidator(owner, oldPass, newPass));

            newPass.setOnTextCompleteListener(new NewPinValidator(owner, newPass, confirmPass));

            confirmPass.setOnTextCompleteListener(new ParentPasswordChanger(owner, confirmPass, oldPass, newPass, dialog, numericKeyboard));

            dialog.show();
            dialog.setOnDismissListener(new DialogDismissListener4());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
