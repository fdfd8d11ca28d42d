/*
 * Watches a text field and moves focus to the stored editText once the watched text holds exactly
 * four characters; the other two callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinLengthTextWatcher implements TextWatcher {
    public final EditText editText;

    public PinLengthTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly 4 is required, so text that grows past four characters does not move focus
        // again.
        if (s.length() == 4) {
            editText.requestFocus();
        }
    }
}
