/*
 * Moves focus to the EditText given at construction as soon as the watched text holds exactly two
 * characters; the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoAdvanceTextWatcher2 implements TextWatcher {
    private final EditText editText;

    public AutoAdvanceTextWatcher2(EditText requestFocusEditText) {
        this.editText = requestFocusEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only an exact length of 2 triggers the move, so pasting three characters at once leaves
        // focus where it is.
        if (charSequence.length() == 2)
            editText.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
