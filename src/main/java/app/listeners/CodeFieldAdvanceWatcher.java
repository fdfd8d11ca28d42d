/*
 * Moves focus to a given next field whenever the watched field's text is exactly four characters
 * long, so a split code entry can step from field to field.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class CodeFieldAdvanceWatcher implements TextWatcher {
    public final EditText field;

    public CodeFieldAdvanceWatcher(EditText field) {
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
        // The length is tested on every change, so deleting from five characters back to four
        // moves focus again.
        if (charSequence.length() == 4) {
            this.field.requestFocus();
        }
    }
}
