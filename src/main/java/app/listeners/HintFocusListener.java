/*
 * Clears an EditText's hint while it has focus and puts back the "0000" hint when focus leaves an
 * empty field.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public HintFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        EditText target = editText;
        String hint;
        if (isFocused) {
            hint = "";
        } else {
            // If the field holds text the hint is left unchanged, since Android only draws a hint
            // over empty text.
            if (!ViewHelpers.isTextEmpty(editText)) return;
            target = editText;
            hint = "0000";
        }

        target.setHint(hint);
    }
}
