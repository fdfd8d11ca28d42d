/*
 * Clears the field's hint while the field has focus. When focus leaves, it restores a 0000
 * placeholder only if the field is still empty.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener2 implements View.OnFocusChangeListener {
    public final EditText editText;


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editText.setHint("");
            return;
        }
        // Typed text keeps the hint away after focus leaves.
        if (ViewHelpers.isTextEmpty(editText)) {
            editText.setHint("0000");
        }
    }

    public PinHintFocusListener2(EditText editText) {
        this.editText = editText;
    }
}
