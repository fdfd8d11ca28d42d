/*
 * Clears the field's hint while it has focus. When focus leaves, it puts "00" back only if no text
 * was typed, so a filled field keeps no hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class EmptyHintFocusListener implements View.OnFocusChangeListener {

    public final EditText text;

    public EmptyHintFocusListener(EditText text) {
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            text.setHint("");
        } else if (ViewHelpers.isTextEmpty(text)) {
            text.setHint("00");
        }
    }
}
