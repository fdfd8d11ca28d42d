/*
 * Moves focus to a held EditText as soon as the watched text becomes exactly four characters long.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditTextCodeWatcher implements TextWatcher {
    public final EditText text;

    public EditTextCodeWatcher(EditText editText) {
        this.text = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length is checked on every change, so deleting back down to four characters also
        // moves focus.
        if (charSequence.length() == 4) {
            this.text.requestFocus();
        }
    }
}
