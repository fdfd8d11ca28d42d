/*
 * Switches the hint of editText as focus changes. Gaining focus clears the hint, and losing focus
 * while ViewHelpers.isTextEmpty reports the field empty restores "0000".
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener9 implements View.OnFocusChangeListener {
    public final EditText editText;

    public HintFocusListener9(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText2;
        String str;
        if (hasFocus) {
            editText2 = this.editText;
            str = "";
        } else if (ViewHelpers.isTextEmpty(this.editText)) {
            editText2 = this.editText;
            str = "0000";
        } else {
            // Losing focus with text present returns early and keeps the current hint.
            return;
        }
        editText2.setHint(str);
    }
}
