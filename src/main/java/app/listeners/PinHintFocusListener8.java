/*
 * Clears an EditText's hint while it has focus. When focus leaves an empty field, it restores the
 * two-character "00" hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener8 implements View.OnFocusChangeListener {
    public final EditText editText;

    public PinHintFocusListener8(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editText.setHint("");
            return;
        }
        // A field that still holds text on losing focus keeps the empty hint it was given on
        // focus.
        if (!ViewHelpers.isTextEmpty(editText)) {
            return;
        }
        editText.setHint("00");
    }
}
