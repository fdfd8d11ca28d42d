/*
 * TextWatcher that moves focus to nextField when the watched text has exactly four characters. Its
 * before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinFieldFocusWatcher implements TextWatcher {
    public final EditText nextField;

    public PinFieldFocusWatcher(EditText nextField) {
        this.nextField = nextField;
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check is exact, so typing a fifth character keeps focus. Deleting back from five to
        // four requests focus again.
        if (s.length() == 4) {
            this.nextField.requestFocus();
        }
    }


    @Override
    public final void afterTextChanged(Editable s) {
    }
}
