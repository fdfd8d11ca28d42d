/*
 * Keeps a "0000" placeholder on a PIN field: focus clears the hint for typing, and losing focus
 * while ViewHelpers reports the text empty puts the hint back.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener10 implements View.OnFocusChangeListener {
    public final EditText input;

    public PinHintFocusListener10(EditText pinInput) {
        this.input = pinInput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.input.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.input)) {
            this.input.setHint("0000");
        }
    }
}
