/*
 * Focus listener that clears the held EditText's hint while it has focus and restores a
 * placeholder hint when it loses focus while empty.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EditTextHintFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;
    public EditTextHintFocusListener(EditText editText) {
        this.editText = editText;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        String hint;
        EditText editText;

        if (hasFocus) {
            editText = this.editText;
            hint = "";
        } else if (!ViewHelpers.isTextEmpty(this.editText)) {
            return;
        } else {
            editText = this.editText;  hint = "0000";
        }
        editText.setHint(hint);
    }
}
