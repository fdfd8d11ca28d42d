/*
 * Shows the "0000" hint on a text field only while it is unfocused and empty: gaining focus clears
 * the hint, and losing focus restores it unless text was typed.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EditTextHintFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public EditTextHintFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        if (focused) {
            editText.setHint("");
            return;
        }
        if (!ViewHelpers.isTextEmpty(editText)) {
            return;
        }
        editText.setHint("0000");
    }
}
