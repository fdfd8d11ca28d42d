/*
 * Text watcher that moves focus to another EditText once the watched text reaches exactly four
 * characters.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TextChangeFocusListener implements TextWatcher {
    public final EditText editText;

    public TextChangeFocusListener(EditText editText) {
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
        // Move on to the next field once four characters were entered
        if (s.length() == 4) {
            this.editText.requestFocus();
        }
    }
}
