/*
 * Focus listener for a PIN field. It clears the "0000" placeholder hint while the field has focus.
 * When focus leaves, it puts the hint back only if the field is still empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EditTextHintFocusListener4 implements View.OnFocusChangeListener {

    public final EditText txtPin;

    public EditTextHintFocusListener4(EditText editText) {
        this.txtPin = editText;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.txtPin.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.txtPin)) {
            this.txtPin.setHint("0000");
        }
    }
}
