/*
 * Moves focus to the given EditText when the watched field holds exactly four characters, so code
 * entry hops to the next box on its own.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class CodeEntryWatcher implements TextWatcher {
    private final EditText editText;

    public CodeEntryWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int i0, int i1) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int i0, int i1) {
        // This runs on every change, so deleting from five characters back to four also moves
        // focus.
        if (s.length() == 4) {
            editText.requestFocus();
        }
    }
}
