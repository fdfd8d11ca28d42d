/*
 * Moves focus to the EditText it was given once the watched text is exactly two characters long;
 * the other two callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class FocusOnTwoCharsWatcher implements TextWatcher {

    public final EditText editText;

    public FocusOnTwoCharsWatcher(EditText editText) {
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
        // The check is for a length equal to 2 on every change, so deleting from three characters
        // back to two also moves focus.
        if (s.length() == 2) {
            editText.requestFocus();
        }
    }
}
