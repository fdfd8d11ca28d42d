/*
 * TextWatcher whose constructor field is the one to focus next, not the one being watched. Only
 * onTextChanged acts.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinLengthWatcher2 implements TextWatcher {

    public final EditText field;

    public PinLengthWatcher2(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Move focus to the next field once four characters are entered
        if (s.length() == 4) {
            // This fires only at exactly four characters, so a change from three to five
            // characters at once does not move focus.
            field.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
