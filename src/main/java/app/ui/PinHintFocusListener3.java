/*
 * Focus listener that clears the field's hint while the field has focus. When focus leaves an
 * empty field it restores the hint "0000"; a field that has text keeps its current hint.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener3 implements View.OnFocusChangeListener {

    public final EditText hintTarget;

    public PinHintFocusListener3(EditText editText) {
        this.hintTarget = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String newHint;
        if (hasFocus) {
            newHint = "";
        } else if (ViewHelpers.isTextEmpty(hintTarget)) {
            newHint = "0000";
        } else {
            return;
        }
        hintTarget.setHint(newHint);
    }
}
