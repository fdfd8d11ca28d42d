/*
 * Moves focus to the given EditText as soon as the watched text is exactly four characters long,
 * so entering a four-digit PIN jumps to the next field. The before-change and after-change
 * callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinLengthWatcher implements TextWatcher {
    public final EditText editText;

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // The test is for exactly four characters, so deleting from five back to four also moves
        // focus, while a paste that jumps past four does not.
        if (charSequence.length() == 4) {
            this.editText.requestFocus();
        }
    }

    @Override
    public final void afterTextChanged(final Editable editable) {

    }

    public PinLengthWatcher(final EditText editText) {
        this.editText = editText;
    }
}
