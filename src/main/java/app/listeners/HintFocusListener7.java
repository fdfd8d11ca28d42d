/*
 * Shows a "00" placeholder on an empty field that lost focus and clears the hint while the field
 * is focused.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener7 implements View.OnFocusChangeListener {
    public final EditText input;

    public HintFocusListener7(EditText editText) {
        this.input = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText;
        String str;
        if (hasFocus) {
            editText = this.input;
            str = "";
        } else if (ViewHelpers.isTextEmpty(this.input)) {
            editText = this.input;
            str = "00";
        } else {
            return;
        }
        editText.setHint(str);
    }
}
