/*
 * Moves focus to the stored field once the watched text is exactly four characters long; the
 * before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinTextWatcher2 implements TextWatcher {
    public final EditText text;

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
    }

    public PinTextWatcher2(EditText editText) {
        text = editText;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Exact length test, so a change that jumps straight to five characters does not move
        // focus.
        if (charSequence.length() == 4) {
            text.requestFocus();
        }
    }
}
