/*
 * Moves focus to the given field as soon as the watched text is exactly four characters long.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinAutoAdvanceWatcher implements TextWatcher {

    /**
     * The field that receives focus, which is separate from the text passed to onTextChanged.
     */
    public final EditText editText;

    public PinAutoAdvanceWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length is checked, so any four characters qualify, and a fifth one does not
        // trigger another focus request.
        int length = s.length();
        // A complete 4-digit entry moves focus to the next field.
        if (length == 4) {
            editText.requestFocus();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
