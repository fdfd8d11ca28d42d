/*
 * Handles completion of a PIN in a change-password dialog. It checks, in this order, that the new
 * PIN is not empty, that the old PIN matches the stored one, and that the confirmation equals the
 * new PIN, and then saves the new PIN to shared preferences. A failure shows a toast and clears or
 * refocuses fields so the user can retry. Success closes the numeric keyboard and dismisses the
 * change dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.poovam.pinedittextfield.PinField;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import com.poovam.pinedittextfield.SquarePinField;

public final class ChangePasswordCallback implements PinField.OnTextCompleteListener {


    public final OnairLockFragment fragment;
    public final SquarePinField newPassword;
    public final SquarePinField oldPassword;
    public final SquarePinField confirmPassword;
    public final NumericKeyboardDialog pinDialog;
    public final Dialog changeDialog;

    public ChangePasswordCallback(OnairLockFragment fragment, SquarePinField newPassword, SquarePinField oldPassword, SquarePinField confirmPassword, NumericKeyboardDialog pinDialog, Dialog changeDialog) {
        this.fragment = fragment;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.confirmPassword = confirmPassword;
        this.pinDialog = pinDialog;
        this.changeDialog = changeDialog;
    }

    @Override
    public final void onTextComplete() {
        try {
            // The empty check runs first, so an empty new PIN is reported before the old PIN is
            // compared at all.
            if (this.newPassword.getText().toString().equals("") || this.newPassword.getText().toString().isEmpty()) {
                Toast.makeText(this.fragment.getContext(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (!SettingsStore.getOnairPassword(this.fragment.getContext()).equals(this.oldPassword.getText().toString())) {
                // A wrong old PIN resets all three fields, not just the old one, and puts focus
                // back on the old-PIN field so entry starts over.
                Toast.makeText(this.fragment.getContext(), "Old Password is incorrect.", Toast.LENGTH_SHORT).show();
                this.oldPassword.getText().clear();
                this.confirmPassword.getText().clear();
                this.newPassword.getText().clear();
                this.oldPassword.requestFocus();
            } else if (this.confirmPassword.getText().toString().equals(this.newPassword.getText().toString())) {
                // This branch runs only when the old PIN matched and the confirmation equals the
                // new PIN; the keyboard is cancelled before the save.
                if (this.pinDialog.isShowing()) {
                    this.pinDialog.cancel();
                }
                Context context = this.fragment.getContext();
                String password = this.newPassword.getText().toString();
                // apply() writes asynchronously, so the toast and the dismiss below do not wait
                // for the disk write.
                SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
                editor.putString("onair_password", password);
                editor.apply();
                Toast.makeText(this.fragment.getContext(), "Password changed successfully.", Toast.LENGTH_SHORT).show();
                this.changeDialog.dismiss();
            } else {
                // On a mismatch only the new PIN is cleared and refocused; the confirmation text
                // stays as it was entered.
                this.newPassword.getText().clear();
                this.newPassword.requestFocus();
                Toast.makeText(this.fragment.getContext(), "Password does not match.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, including one from a null context after the fragment detaches, is
            // printed and swallowed, so the dialogs stay as they were.
            e.printStackTrace();
        }
    }
}
