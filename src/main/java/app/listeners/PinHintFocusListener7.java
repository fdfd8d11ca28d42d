/*
 * Focus listener for a PIN input that clears its hint while focused and, on losing focus, puts
 * back the hint "0000" only if the field is still empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener7 implements View.OnFocusChangeListener {
    public final EditText input;

    @Override
    public final void onFocusChange(View v, boolean gained) {
        EditText target;
        String hint;
        if (gained) {
            target = this.input;
            hint = "";
        } else {
            // A field holding text keeps the empty hint.
            if (!ViewHelpers.isTextEmpty(this.input)) return;

            target = this.input;
            hint = "0000";
        }

        target.setHint(hint);
    }

    public PinHintFocusListener7(EditText input) {
        this.input = input;
    }
}
