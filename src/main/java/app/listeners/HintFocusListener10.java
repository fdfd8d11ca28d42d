/*
 * Clears the field's hint while it has focus and restores the "0000" placeholder when focus leaves
 * the field empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener10 implements View.OnFocusChangeListener {
    public final EditText field;

    public HintFocusListener10(EditText field) {
        this.field = field;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText = this.field;
        if (hasFocus) {
            editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(editText)) {
            this.field.setHint("0000");
        }
    }
}
