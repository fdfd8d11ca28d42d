/*
 * Completion handler for the confirm field of a two-field PIN dialog. When the first field is
 * non-empty and the confirm field matches it, the PIN is stored as onair_password in the private
 * ONAIR3Preferences preferences, PasswordCreatedRunnable is posted after 500 ms, the keyboard
 * dialog is cancelled if it is showing, and the PIN dialog is dismissed. A mismatch clears the
 * first field and focuses it again; an empty first field only shows a toast.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.poovam.pinedittextfield.SquarePinField;

import com.poovam.pinedittextfield.PinField;
import app.keyboard.NumericKeyboardDialog;

public final class PasswordConfirmListener implements PinField.OnTextCompleteListener{
    public final OnairLockFragment owner;
    public final SquarePinField passwordField;
    public final SquarePinField confirmField;
    public final NumericKeyboardDialog loadingDialog;
    public final Dialog passwordDialog;
    @Override
    public final void onTextComplete() {
        try {
            if (!passwordField.getText().toString().equals("") && !passwordField.getText().toString().isEmpty()) {
                if (confirmField.getText().toString().equals(passwordField.getText().toString())) {
                    Context context = this.owner.getContext();
                    String password = passwordField.getText().toString();
                    SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
                    editor.putString("onair_password", password);
                    // apply writes to disk in the background, but later reads of the same
                    // preferences see the value at once.
                    editor.apply();
                    final Handler handler = new Handler();
                    // The runnable receives the handler it is posted to, along with this listener.
                    handler.postDelayed(new PasswordCreatedRunnable(this,handler), 500L);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    passwordDialog.dismiss();
                } else {
                    // Only the first field is cleared; the confirm field keeps its text.
                    passwordField.getText().clear();
                    passwordField.requestFocus();
                    Toast.makeText(this.owner.getContext(), "Password does not match.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.owner.getContext(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Arguments in order: the owning fragment, the PIN field, the confirm field, the keyboard
     * dialog and the PIN dialog.
     */
    public PasswordConfirmListener(OnairLockFragment owner,
                            SquarePinField field,
                            SquarePinField pinField,
                            NumericKeyboardDialog numericKeyboardDialog,
                            Dialog owner2) {
        this.owner = owner;
        this.passwordField = field;
        this.confirmField = pinField;
        this.loadingDialog = numericKeyboardDialog;
        this.passwordDialog = owner2;
    }
}
