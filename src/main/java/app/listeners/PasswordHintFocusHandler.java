/*
 * Focus listener for a PIN field. Gaining focus clears its hint, leaving the field empty restores
 * the hint "0000", and leaving it with text keeps the hint empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PasswordHintFocusHandler implements View.OnFocusChangeListener {
    public final EditText hintField;

    public PasswordHintFocusHandler(EditText editText) {
        hintField = editText;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            hintField.setHint("");
        } else if (ViewHelpers.isTextEmpty(hintField)) {
            hintField.setHint("0000");
        }
    }
}
