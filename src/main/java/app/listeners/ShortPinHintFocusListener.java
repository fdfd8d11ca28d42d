/*
 * Keeps a "00" placeholder on a short PIN field: focus clears the hint so typing starts blank, and
 * leaving the field while ViewHelpers reports it empty restores the hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class ShortPinHintFocusListener implements View.OnFocusChangeListener {
    public final EditText input;

    public ShortPinHintFocusListener(EditText shortPinInput) {
        this.input = shortPinInput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.input.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.input)) {
            this.input.setHint("00");
        }
    }
}
