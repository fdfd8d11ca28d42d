/*
 * Clears the field's hint while it has focus. When focus leaves an empty field the hint "00"
 * returns; a field left holding text keeps the cleared hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener6 implements View.OnFocusChangeListener {
    public final EditText editText;

    public HintFocusListener6(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(editText)) {
            editText.setHint("00");
        }
    }
}
