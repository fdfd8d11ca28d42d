package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

/**
 * Hides the "00" hint while the field is focused, and restores it on blur only if the field is
 * empty.
 */
public class HintFocusListener2 implements View.OnFocusChangeListener {
    public final EditText text;

    public HintFocusListener2(EditText text) {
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
