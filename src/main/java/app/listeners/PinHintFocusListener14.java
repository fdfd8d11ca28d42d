/*
 * Clears the hint of the given EditText on focus. When the field loses focus with no text, it
 * restores "0000" as the hint. Any entered text is left as is.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener14 implements View.OnFocusChangeListener {
    public final EditText editText;

    public PinHintFocusListener14(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            this.editText.setHint("0000");
        }
    }
}
