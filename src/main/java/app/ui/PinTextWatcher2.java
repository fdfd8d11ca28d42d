/*
 * When the watched text has exactly four characters after a change, focus jumps to the given
 * field. Shorter or longer text leaves focus alone, and the before and after callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinTextWatcher2 implements TextWatcher {
    public final EditText _input;


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() == 4) {
            _input.requestFocus();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) { }

    public PinTextWatcher2(EditText oldPassword) {
        _input = oldPassword;
    }

}
