/*
 * Text watcher that moves focus to the given field when the watched text has exactly four
 * characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinAutoAdvanceWatcher implements TextWatcher {
    public final EditText field;

    public PinAutoAdvanceWatcher(EditText field) {
        this.field = field;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is checked after every change, so pasting five characters at once does not
        // move focus, while deleting back to four moves it again.
        if (s.length() == 4) {
            field.requestFocus();
        }
    }
    public final void afterTextChanged(Editable s) {
    }
}
