/*
 * Removes the EditText's hint while it has focus. On blur it restores the "0000" hint only when
 * ViewHelpers.isTextEmpty reports no text, so a typed value keeps the field without a hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinFieldFocusListener implements View.OnFocusChangeListener {
    public final EditText input;

    public PinFieldFocusListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            input.setHint("");
        } else {
            if (ViewHelpers.isTextEmpty(input))
                input.setHint("0000");
        }
    }
}
