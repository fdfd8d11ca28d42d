/*
 * Focus listener that clears the hint of the given EditText while it has focus and puts back a
 * four-zero placeholder when focus leaves an empty field.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class FocusHintListener implements View.OnFocusChangeListener {
    public final EditText text;

    public FocusHintListener(EditText editText) {
        this.text = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String hint;
        if (hasFocus) {
            hint = "";
        } else {
            // Placeholder is only shown on an empty field
            if (!ViewHelpers.isTextEmpty(this.text)) {
                // A non-empty field keeps its current hint, which after a focus visit is the empty
                // one.
                return;
            }
            hint = "0000";
        }
        this.text.setHint(hint);
    }
}
