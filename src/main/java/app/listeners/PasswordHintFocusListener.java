/*
 * Focus handler that clears the field's hint while it has focus. On losing focus it restores the
 * "0000" hint only if the field is still empty, so typed text is left alone.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PasswordHintFocusListener implements View.OnFocusChangeListener {

    public final EditText editText;

    public PasswordHintFocusListener(EditText editText) {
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
