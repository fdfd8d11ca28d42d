/*
 * Clears the field's hint while it has focus, and on focus loss puts "0000" back only if the field
 * holds no text.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PasswordHintFocusListener2 implements View.OnFocusChangeListener {
    public final EditText hintField;

    public PasswordHintFocusListener2(EditText editText) {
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
