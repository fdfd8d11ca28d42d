/*
 * Clears an EditText's hint while it has focus, and sets the hint "0000" when focus leaves with no
 * text in the field.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener11 implements View.OnFocusChangeListener {
    public final EditText editText;

    public HintFocusListener11(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText;
        String hintContent;
        if (hasFocus) {
            editText = this.editText;
            hintContent = "";
            editText.setHint(hintContent);
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            editText = this.editText;
            hintContent = "0000";
            editText.setHint(hintContent);
        }
    }
}
