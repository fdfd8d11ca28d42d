/*
 * Clears the field's hint while it has focus; on blur it puts the "0000" hint back only if the
 * field is empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public EditTextFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(editText)) {
            editText.setHint("0000");
        }

    }
}
