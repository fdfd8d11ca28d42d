/*
 * Text watcher that moves focus to another field once the watched text holds two characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AutoFocusTextWatcher implements TextWatcher {
    public final EditText target;

    public AutoFocusTextWatcher(EditText target) { this.target = target; }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires whenever the length is exactly 2 after a change, so typing the second character or
        // deleting from 3 back to 2 both move focus.
        if (s.length() == 2) {
            target.requestFocus();
        }
    }
}
