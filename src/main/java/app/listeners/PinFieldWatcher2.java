/*
 * Text watcher that moves focus to the EditText given at construction whenever the watched text
 * becomes exactly four characters long; the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/* ---------------------------------------------------------
   Listener / Callback / Action Classes
--------------------------------------------------------- */

public final class PinFieldWatcher2 implements TextWatcher {
    public final EditText pinEditText;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    public PinFieldWatcher2(EditText editText) {
        this.pinEditText = editText;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only a length of exactly 4 triggers the focus request: typing a fifth character or
        // deleting back to three does not.
        if (charSequence.length() == 4) {
            this.pinEditText.requestFocus();
        }
    }
}
