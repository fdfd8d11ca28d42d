/*
 * Moves focus to the field passed in as soon as the watched text is exactly two characters long.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TwoDigitFocusWatcher implements TextWatcher {
    public final EditText field;

    public TwoDigitFocusWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only exactly two characters trigger the move. A third character does not, while deleting
        // from three back to two does.
        if (charSequence.length() == 2) {
            field.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
