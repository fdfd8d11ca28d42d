package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

/**
 * Clears the hint on focus and restores the "0000" hint when an empty field loses focus.
 */
public final class PinHintFocusListener4 implements android.view.View.OnFocusChangeListener {
    public final EditText editText;

    public PinHintFocusListener4(EditText edittext) {
        editText = edittext;
    }

    /**
     * Focus clears the hint. Losing focus restores "0000" only if the field is still empty, so
     * typed digits are never covered.
     */
    @Override
    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            this.editText.setHint("0000");
        }
    }
}
