/*
 * Text watcher that requests focus for its stored field whenever a change leaves the text exactly
 * four characters long; other lengths, and the before and after callbacks, do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinLengthTextWatcher implements TextWatcher {

    public final EditText input;

    public PinLengthTextWatcher(EditText input) {
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 4) {
            input.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
