/*
 * Shows a 0000 hint in the PIN field only while the field is unfocused and empty. Gaining focus
 * clears the hint, and leaving the field with text in it keeps the hint cleared.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinFocusListener implements View.OnFocusChangeListener {
    public final EditText pinEditText;

    public PinFocusListener(EditText pinEditText) { this.pinEditText = pinEditText; }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pinEditText.setHint("");
        } else if (ViewHelpers.isTextEmpty(pinEditText)) {
            pinEditText.setHint("0000");
        }
    }
}
