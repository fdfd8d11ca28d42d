/*
 * Checks the current OnAir lock PIN in an OnairLockFragment when the old-PIN field fills. An empty
 * entry only shows a toast. A match with the stored OnAir lock password moves focus to the
 * confirmation field. A mismatch shows "Old Password is incorrect.", empties the field and puts
 * focus back on it.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.poovam.pinedittextfield.SquarePinField;

import com.poovam.pinedittextfield.PinField;
import app.prefs.SettingsStore;

public final class OldPasswordValidator implements PinField.OnTextCompleteListener {
    public final OnairLockFragment owner;
    public final SquarePinField oldPinField;
    public final SquarePinField confirmPinField;

    public OldPasswordValidator(OnairLockFragment onairLockFragment, SquarePinField squarePinField, SquarePinField squarePinField2) {
        this.owner = onairLockFragment;
        this.oldPinField = squarePinField;
        this.confirmPinField = squarePinField2;
    }

    @Override
    public final void onTextComplete() {
        View next;
        try {
            if (this.oldPinField.getText().toString().equals("") || this.oldPinField.getText().toString().isEmpty()) {
                Toast.makeText(this.owner.getContext(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            if (SettingsStore.getOnairLockPassword(this.owner.getContext()).equals(this.oldPinField.getText().toString())) {
                next = this.confirmPinField;
            } else {
                Toast.makeText(this.owner.getContext(), "Old Password is incorrect.", Toast.LENGTH_SHORT).show();
                // Emptying the field first means the next entry starts from its first square
                // again.
                this.oldPinField.getText().clear();
                next = this.oldPinField;
            }
            // Each outcome except the empty case ends with exactly one focus request on the field
            // chosen above.
            next.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
