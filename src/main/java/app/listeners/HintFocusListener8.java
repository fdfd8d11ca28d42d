/*
 * Clears the field's hint while it is focused. When focus leaves and ViewHelpers.isTextEmpty
 * reports no text, it restores the "0000" hint, and the typed text is never changed.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener8 implements View.OnFocusChangeListener {
    public final EditText text;

    public HintFocusListener8(EditText text) {
        this.text = text;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            text.setHint("");
        }
        else if (ViewHelpers.isTextEmpty(text)){
            text.setHint("0000");
        }
    }
}
