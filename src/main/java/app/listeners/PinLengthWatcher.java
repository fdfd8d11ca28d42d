/*
 * Text watcher that moves focus to the given EditText as soon as the watched text is exactly four
 * characters long. The length is checked on every change, so deleting from five characters back to
 * four also moves focus.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinLengthWatcher implements TextWatcher {

    public final EditText editText;
    public PinLengthWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 4) {
            editText.requestFocus();
        }
    }
}
