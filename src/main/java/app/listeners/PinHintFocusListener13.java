/*
 * On focus the field's hint is blanked. When focus leaves and no text was entered, the hint
 * returns to "0000"; otherwise it stays blank.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener13 implements View.OnFocusChangeListener {
    private final EditText input;

    public PinHintFocusListener13(EditText input) {
        this.input = input;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            input.setHint("");
        } else if (ViewHelpers.isTextEmpty(input)) {
            input.setHint("0000");
        }
    }
}
