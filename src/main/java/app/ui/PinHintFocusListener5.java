/*
 * Clears the PIN field's hint while it has focus. On losing focus, the 0000 hint comes back only
 * if the field is still empty, so typed text never sits alongside the hint.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener5
        implements View.OnFocusChangeListener {

    private final EditText pinField;

    public PinHintFocusListener5(EditText pinField) {
        this.pinField = pinField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pinField.setHint("");
        } else {
            // Typed text left in the field keeps the hint cleared.
            if (!ViewHelpers.isTextEmpty(pinField)) return;
            pinField.setHint("0000");
        }
    }
}
