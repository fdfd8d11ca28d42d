/*
 * Clears a PIN field's hint while it has focus and restores "0000" on blur only when
 * ViewHelpers.isTextEmpty reports the field empty, so typed digits are never hidden behind the
 * hint.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

/**
 * Shows/clears the hint inside a PIN field based on focus state.
 */
public final class PinHintFocusListener implements View.OnFocusChangeListener {

    public final EditText pinField;

    public PinHintFocusListener(EditText pinField) {
        this.pinField = pinField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pinField.setHint("");
        } else if (ViewHelpers.isTextEmpty(pinField)) {
            pinField.setHint("0000");
        }
    }
}
