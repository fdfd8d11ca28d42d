/*
 * Empties the hint while the PIN field is focused. On losing focus, it sets the hint to "0000"
 * only if nothing was typed, and otherwise keeps the hint empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener5 implements View.OnFocusChangeListener {
    public final EditText editText;

    public PinHintFocusListener5(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editText.setHint("");
        } else {
            if (!ViewHelpers.isTextEmpty(editText)) {
                return;
            }
            editText.setHint("0000");
        }
    }

}
