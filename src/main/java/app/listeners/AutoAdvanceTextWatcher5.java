/*
 * Moves focus to another EditText once the watched field holds exactly four characters; the
 * watcher sits on one field and keeps a reference to the field that receives focus next.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoAdvanceTextWatcher5 implements TextWatcher {
    public final EditText editText;

    public AutoAdvanceTextWatcher5(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int count, int lengthAfter) {
        // The check is for exactly 4, so pasting five or more characters at once does not move
        // focus.
        if (text.length() == 4) {
            this.editText.requestFocus();
        }
    }
}
