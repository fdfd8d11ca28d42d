/*
 * Shows the "0000" placeholder only when the field is unfocused and empty; gaining focus clears
 * the hint, and leaving with text entered leaves no hint.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener7 implements View.OnFocusChangeListener {

    public final EditText input;

    public PinHintFocusListener7(EditText editText) {
        this.input = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.input.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.input)) {
            this.input.setHint("0000");
        }
    }
}
