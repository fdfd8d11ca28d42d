package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

/**
 * Clears the hint while the field is focused and shows "0000" again when focus is lost
 * while the field is empty.
 */
public final class PinHintFocusListener16 implements View.OnFocusChangeListener {

    public final EditText field;

    public PinHintFocusListener16(EditText field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            field.setHint("");
        } else if (ViewHelpers.isTextEmpty(field)) {
            field.setHint("0000");
        }
    }
}
