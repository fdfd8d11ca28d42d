/*
 * Moves focus to the EditText given at construction when the watched text's length becomes exactly
 * two. Whoever registers it picks the watched field and the target. Only length 2 triggers the
 * move, so pasting three characters into an empty field does not.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinAutoAdvanceWatcher4 implements TextWatcher {

    private final EditText input;

    public PinAutoAdvanceWatcher4(EditText input) {
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 2) {
            input.requestFocus();
        }
    }
}
