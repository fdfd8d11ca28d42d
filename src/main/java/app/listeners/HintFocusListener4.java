/*
 * Shows the "0000" hint on an EditText only when the field lacks focus and is empty, and clears
 * the hint while it has focus.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class HintFocusListener4 implements View.OnFocusChangeListener {
    public final EditText editText;

    public HintFocusListener4(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editText.setHint("");
            return;
        }
        // A field that still holds text keeps the empty hint that was set when it gained focus.
        if (!ViewHelpers.isTextEmpty(editText)) return;
        editText.setHint("0000");
    }
}
