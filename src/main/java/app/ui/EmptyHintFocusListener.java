/*
 * Focus listener that clears an EditText's hint while it has focus, and on losing focus puts back
 * the hint 0000 only if the field is empty.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EmptyHintFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public EmptyHintFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.editText.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            this.editText.setHint("0000");
        }
    }
}
