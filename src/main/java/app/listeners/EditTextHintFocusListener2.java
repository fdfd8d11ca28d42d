/*
 * Clears the EditText hint while it has focus, and on focus loss puts back the hint "00" only when
 * ViewHelpers reports the field as empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EditTextHintFocusListener2 implements View.OnFocusChangeListener {
    private final EditText editText;

    public EditTextHintFocusListener2(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(editText)) {
            editText.setHint("00");
        }
    }
}
