/*
 * Moves focus to the next input as soon as the watched field's text is exactly four characters
 * long; the other two watcher callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoAdvanceTextWatcher implements TextWatcher {

    public final EditText nextInput;

    public AutoAdvanceTextWatcher(EditText input) {
        this.nextInput = input;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This checks for equality rather than at least four, so typing a fifth character does not
        // fire again, but deleting from five back to four does.
        if (s.length() == 4) {
            this.nextInput.requestFocus();
        }
    }
}
