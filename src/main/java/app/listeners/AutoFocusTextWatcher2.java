/*
 * Moves focus to the EditText passed to the constructor once the watched text is exactly four
 * characters long; the other two callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoFocusTextWatcher2 implements TextWatcher {
    public final EditText text;

    public AutoFocusTextWatcher2(EditText editText) {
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
        // Only length 4 triggers, so a fifth character leaves focus alone, while deleting back to
        // 3 and retyping refocuses.
        if (charSequence.length() == 4) {
            this.text.requestFocus();
        }
    }
}
