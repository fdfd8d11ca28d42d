/*
 * Changes the parent PIN once a PIN input reports completion, checking three inputs in order. The
 * new PIN must be non-empty, the old PIN must equal SettingsStore.getParentPassword, and the
 * confirmation must equal the new PIN. On success it writes the new PIN to shared preferences,
 * closes the dialog and the numeric keypad, and shows a toast. Each failure shows its own toast
 * and resets some of the fields.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.poovam.pinedittextfield.SquarePinField;

import com.poovam.pinedittextfield.PinField;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

/**
 * Listener used by {@link ParentalLockFragment} to validate and reset the
 * parent password. Holds the host fragment, the three PIN inputs, the dialog
 * and the keypad popup.
 */
public final class ParentPasswordChanger implements PinField.OnTextCompleteListener {

    public final ParentalLockFragment host;
    public final SquarePinField newPasswordField;
    public final SquarePinField oldPasswordField;
    public final SquarePinField confirmPasswordField;
    public final Dialog dialog;
    public final NumericKeyboardDialog passwordPopup;

    public ParentPasswordChanger(ParentalLockFragment host, SquarePinField newPasswordField,
                          SquarePinField oldPasswordField, SquarePinField confirmPasswordField,
                          Dialog dialog, NumericKeyboardDialog passwordPopup) {
        this.host = host;
        this.newPasswordField = newPasswordField;
        this.oldPasswordField = oldPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.dialog = dialog;
        this.passwordPopup = passwordPopup;
    }

    @Override
    public void onTextComplete() {
        try {
            // An empty new PIN only shows a toast and clears nothing.
            if (!newPasswordField.getText().toString().equals("") && !newPasswordField.getText().toString().isEmpty()) {
                if (SettingsStore.getParentPassword(host.getContext())
                        .equals(oldPasswordField.getText().toString())) {
                    if (confirmPasswordField.getText().toString().equals(newPasswordField.getText().toString())) {
                        // commit() writes synchronously, so the read on the next line sees the new
                        // value if SettingsStore reads this same preference file and key.
                        SharedPreferences preferences = host.getContext().getSharedPreferences(
                                "ONAIR3Preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("parent_password",
                                newPasswordField.getText().toString());
                        editor.commit();
                        // Stores whatever SettingsStore.getParentPassword now returns in
                        // PortalUtils.currentLanguageCode.
                        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(host.getContext());
                        Toast.makeText(host.getContext(), "Password changed successfully.", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        if (passwordPopup.isShowing())
                            passwordPopup.cancel();
                    } else {
                        // A confirmation mismatch clears only the new PIN and refocuses it; the
                        // old and confirmation PINs keep their text.
                        newPasswordField.getText().clear();
                        newPasswordField.requestFocus();
                        Toast.makeText(host.getContext(), "Password does not match.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(host.getContext(), "Old Password is incorrect.", Toast.LENGTH_SHORT).show();
                    // A wrong old PIN clears all three inputs and sends focus back to the old PIN
                    // so the user starts over.
                    oldPasswordField.getText().clear();
                    confirmPasswordField.getText().clear();
                    newPasswordField.getText().clear();
                    oldPasswordField.requestFocus();
                }
            } else {
                Toast.makeText(host.getContext(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
