/*
 * Moves focus to the EditText passed to the constructor once the watched text is exactly two
 * characters long; the other callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TwoCharAutoFocusWatcher implements TextWatcher {
    public final EditText text;

    public TwoCharAutoFocusWatcher(EditText editText) {
        this.text = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only length 2 triggers, so a third character leaves focus alone, while deleting to 1 and
        // retyping refocuses.
        if (charSequence.length() == 2) {
            this.text.requestFocus();
        }
    }
}
