/*
 * Manages a text field's placeholder. Focus clears the hint, and losing focus while the field is
 * empty sets the hint "00". Leaving a field that holds text keeps whatever hint it had.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class ShortHintFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText2;
        String str;
        if (hasFocus) {
            editText2 = this.editText;
            str = "";
        } else if (!ViewHelpers.isTextEmpty(this.editText)) {
            return;
        } else {
            editText2 = this.editText;
            str = "00";
        }
        editText2.setHint(str);
    }

    public ShortHintFocusListener(EditText editText2) {
        this.editText = editText2;
    }
}
