/*
 * Hides the field's 0000 hint while it has focus and restores it on blur only if nothing was
 * typed, so an empty field shows the hint again.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinFocusListener2 implements View.OnFocusChangeListener {
    public final EditText editText;


    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditText input;
        if (hasFocus) {
            editText.setHint("");
        } else {
            input = editText;
            if (ViewHelpers.isTextEmpty(input)) {
                editText.setHint("0000");
            }
        }
    }

    public PinFocusListener2(EditText oldPassword) {
        editText = oldPassword;
    }
}
