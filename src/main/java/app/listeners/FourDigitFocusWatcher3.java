/*
 * Text watcher that moves focus to the field passed in, not the watched one, once the watched text
 * is exactly four characters long.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class FourDigitFocusWatcher3 implements TextWatcher {
    public final EditText field;

    public FourDigitFocusWatcher3(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only length 4 triggers the move. A fifth character does not, but deleting from five back
        // to four fires it again.
        if ((charSequence.length() == 4)) {
            field.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
