/*
 * Text watcher that moves focus to a given next field whenever the watched text becomes exactly
 * four characters long.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinFieldAdvanceWatcher implements TextWatcher {
    public final EditText field;

    public PinFieldAdvanceWatcher(EditText field) {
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
        // Only length 4 matters: three characters or five leave focus where it is.
        if (charSequence.length() == 4) {
            this.field.requestFocus();
        }
    }
}
