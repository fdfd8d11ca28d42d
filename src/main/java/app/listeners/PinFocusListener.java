/*
 * Shows the "0000" hint on a PIN field only while the field lacks focus and is empty, and clears
 * the hint as soon as it gains focus.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinFocusListener implements View.OnFocusChangeListener {
    public final EditText text;

    public PinFocusListener(EditText editText) {
        text = editText;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            text.setHint("");
        } else if (ViewHelpers.isTextEmpty(text)) {
            text.setHint("0000");
        }
    }
}
