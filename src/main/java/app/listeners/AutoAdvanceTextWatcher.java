/*
 * Moves focus to the given EditText whenever the watched text changes to exactly four characters,
 * so a four-character entry hands input on to the next field.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoAdvanceTextWatcher implements TextWatcher {
    public final EditText editText;

    public AutoAdvanceTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence chars, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence chars, int start, int before, int count) {
        // The check is for exactly four, not at least four. Typing a fifth character does nothing,
        // and deleting from five back to four requests focus again.
        if (chars.length() == 4)
            this.editText.requestFocus();
    }
}
