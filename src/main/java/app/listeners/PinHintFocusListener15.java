/*
 * Shows a "0000" hint in a PIN field only while it is unfocused and empty. Gaining focus clears
 * the hint, and losing focus with text present leaves no hint.
 */
package app.listeners;

import app.util.ViewHelpers;

public final class PinHintFocusListener15 implements android.view.View.OnFocusChangeListener {
    public final android.widget.EditText editText7;

    public PinHintFocusListener15(android.widget.EditText editText) {
        this.editText7 = editText;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        if (hasFocus) {
            editText7.setHint("");
        } else if (ViewHelpers.isTextEmpty(editText7)) {
            editText7.setHint("0000");
        }
    }
}
