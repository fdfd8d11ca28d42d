/*
 * TextWatcher that requests focus on the EditText given at construction when the watched text
 * reaches a length of exactly four.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Moves focus to the next field once four characters have been entered.
public final class CodeFocusWatcher implements TextWatcher {
    public final EditText editText;

    public CodeFocusWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of exactly 4 triggers. A fifth character does nothing, while deleting back
        // from 5 to 4 triggers again.
        if (s.length() == 4) {
            editText.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
