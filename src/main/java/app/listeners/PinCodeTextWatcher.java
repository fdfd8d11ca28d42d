/*
 * TextWatcher that requests focus for its EditText whenever the watched text has exactly four
 * characters; the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinCodeTextWatcher implements TextWatcher {
    public final EditText editText;

    public PinCodeTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on every change, so reaching four characters by deleting from five
        // triggers it too.
        if (s.length() == 4) {
            editText.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
