/*
 * Moves focus to the EditText given at construction once the watched text is exactly two
 * characters long; the before and after hooks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoAdvanceTextWatcher3 implements TextWatcher {
    public final EditText input;

    public AutoAdvanceTextWatcher3(EditText s) {
        input = s;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An exact length of 2 triggers, so deleting from three characters down to two also moves
        // focus, while a three-character paste does not.
        if (s.length() == 2) {
            input.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
