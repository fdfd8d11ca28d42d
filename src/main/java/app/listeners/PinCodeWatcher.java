/*
 * A TextWatcher whose only active hook is onTextChanged. The EditText passed in is the field that
 * receives focus, not the one being watched.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next field once four characters have been entered.
 */
public final class PinCodeWatcher implements TextWatcher {
    public final EditText editText;

    public PinCodeWatcher(EditText edittext) {
        editText = edittext;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // This fires on an exact length of 4. Typing the fourth digit moves focus, pasting five
        // characters at once doesn't, and deleting from five back to four does.
        if (charsequence.length() == 4) {
            editText.requestFocus();
        }
    }

}
