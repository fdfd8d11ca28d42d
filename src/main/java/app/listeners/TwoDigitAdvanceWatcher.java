/*
 * Text watcher that moves focus to a given next field whenever the watched text becomes exactly
 * two characters long, such as a two-digit part of a split entry.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TwoDigitAdvanceWatcher implements TextWatcher {
    public final EditText field;

    public TwoDigitAdvanceWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only length 2 triggers, so removing one character from three back to two moves focus
        // again.
        if (charSequence.length() == 2) {
            this.field.requestFocus();
        }
    }
}
