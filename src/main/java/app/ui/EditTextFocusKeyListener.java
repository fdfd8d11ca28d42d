/*
 * Key listener that moves focus to the held EditText when D-pad down is pressed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class EditTextFocusKeyListener implements View.OnKeyListener {
    public final EditText editText;
    public EditTextFocusKeyListener(EditText editText) {
        this.editText = editText;
    }
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the key-down action is consumed; the matching key-up and every other key return
        // false, so default handling goes on.
        if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.editText.requestFocus();
            return true;
        }
        return false;
    }
}
