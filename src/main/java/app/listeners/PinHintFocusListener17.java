/*
 * Clears a field's hint while it has focus and puts back "0000" on focus loss only if the field is
 * still empty. This way typed text and the hint never show together.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener17 implements View.OnFocusChangeListener {

    public final EditText editText;

    public PinHintFocusListener17(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            editText.setHint("");
        } else {
            if (ViewHelpers.isTextEmpty(editText)) {
                editText.setHint("0000");
            }
        }
    }

}
