/*
 * Shows the "0000" hint on the PIN field only while it is unfocused and empty. Gaining focus
 * clears the hint, and losing focus with text typed leaves the hint empty.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener4 implements View.OnFocusChangeListener {
    public final EditText passwordField;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.passwordField.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.passwordField)) {
            this.passwordField.setHint("0000");
        }
    }

    public PinHintFocusListener4(EditText passwordField) {
        this.passwordField = passwordField;
    }
}
