package app.ui;

import android.widget.Toast;

import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

/**
 * Second step of the password change: once the new password is complete, the focus moves on to
 * the confirmation field. An empty field only shows a toast.
 */
public final class NewPasswordValidator implements PinField.OnTextCompleteListener {
    public final OnairLockFragment owner;
    public final SquarePinField newPinField;
    public final SquarePinField confirmPinField;

    public NewPasswordValidator(OnairLockFragment owner, SquarePinField newPinField, SquarePinField confirmPinField) {
        this.owner = owner;
        this.newPinField = newPinField;
        this.confirmPinField = confirmPinField;
    }

    @Override
    public final void onTextComplete() {
        try {
            if (this.newPinField.getText().toString().isEmpty()) {
                Toast.makeText(this.owner.getContext(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            this.confirmPinField.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
