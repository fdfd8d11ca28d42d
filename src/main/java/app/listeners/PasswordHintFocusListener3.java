/*
 * Empties an EditText's hint on focus, and puts the hint "0000" back when focus leaves an empty
 * field.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PasswordHintFocusListener3 implements View.OnFocusChangeListener {
    public final EditText editText;

    public PasswordHintFocusListener3(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText;
        String hintContext;
        if (hasFocus) {
            editText = this.editText;
            hintContext = "";
            editText.setHint(hintContext);
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            editText = this.editText;
            hintContext = "0000";
            editText.setHint(hintContext);
        }
    }
}
