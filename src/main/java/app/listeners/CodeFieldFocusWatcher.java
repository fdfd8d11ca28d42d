/*
 * Moves focus to a given EditText once the watched field's text reaches exactly four characters,
 * so typing carries on into the next field.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class CodeFieldFocusWatcher implements TextWatcher {
    public final EditText editText;
    public CodeFieldFocusWatcher(EditText editText) {
        this.editText = editText;
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of exactly 4 triggers the move, so a paste that jumps from 3 to 5
        // characters does not.
        if (s.length() == 4) {
            this.editText.requestFocus();
        }
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
