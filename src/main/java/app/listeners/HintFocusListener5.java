/*
 * Focus listener that clears an EditText's hint while the field has focus, and sets the hint back
 * to "00" when focus leaves an empty field.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener5 implements View.OnFocusChangeListener {
    public final EditText text;

    public HintFocusListener5(EditText text) {
        this.text = text;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            text.setHint("");
        } else {
            if (ViewHelpers.isTextEmpty(text)) {
                // When text was typed, no hint is set back.
                text.setHint("00");
            }
        }
    }
}
