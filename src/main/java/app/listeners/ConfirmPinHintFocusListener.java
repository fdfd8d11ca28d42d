/*
 * Focus listener that clears a PIN field's hint while it is focused and, when focus leaves,
 * restores the "0000" placeholder only if nothing was typed.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class ConfirmPinHintFocusListener implements View.OnFocusChangeListener {
    private final EditText text;

    public ConfirmPinHintFocusListener(EditText text) {
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            text.setHint("");
        } else {
            if (ViewHelpers.isTextEmpty(text)) {
                text.setHint("0000");
            }
        }
    }
}
