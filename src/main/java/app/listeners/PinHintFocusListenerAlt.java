/*
 * Clears a PIN field's hint on focus and restores "0000" when focus leaves an empty field; a field
 * left with text keeps the empty hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListenerAlt implements View.OnFocusChangeListener {
    public final EditText pinField;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pinField.setHint("");
        } else if (ViewHelpers.isTextEmpty(pinField)) {
            pinField.setHint("0000");
        }
    }

    public PinHintFocusListenerAlt(EditText pinField) {
        this.pinField = pinField;
    }
}
