/*
 * Hands focus to the digit4 field when the watched field's text length becomes exactly four, so a
 * four-character entry moves on by itself.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class FourDigitFocusWatcher4 implements TextWatcher {
    public final EditText digit4;
    public FourDigitFocusWatcher4(EditText digit4) {
        this.digit4 = digit4;
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, so deleting back down to four characters also moves focus
        // again.
        if (s.length() == 4) {
            this.digit4.requestFocus();
        }
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
