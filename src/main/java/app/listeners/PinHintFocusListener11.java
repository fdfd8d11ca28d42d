/*
 * Clears the EditText's hint while it has focus and puts back a four-zero hint when focus leaves
 * an empty field.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener11 implements View.OnFocusChangeListener {
    public final EditText editText;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditText editText = this.editText;
        String hint;
        if (hasFocus) {
            hint = "";
            editText.setHint(hint);
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            editText = this.editText;
            hint = "0000";
            editText.setHint(hint);
        }
    }

    public PinHintFocusListener11(EditText editText) {
        this.editText = editText;
    }
}
