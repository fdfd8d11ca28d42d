/*
 * Moves focus to the EditText passed in once the watched text reaches four characters. The watched
 * field is whichever one this watcher is added to.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class FourDigitFocusWatcher2 implements TextWatcher {
    public final EditText editText;

    public FourDigitFocusWatcher2(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of exactly 4 fires: a fifth character does not, and deleting back to four
        // fires again.
        if (s.length() == 4) {
            this.editText.requestFocus();
        }
    }
}
