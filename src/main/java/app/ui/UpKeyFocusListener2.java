/*
 * Moves focus to the given EditText when D-pad up is pressed on the watched view and consumes that
 * key-down. Other keys, and the up key's release, return false so normal handling continues.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class UpKeyFocusListener2 implements View.OnKeyListener {
    public final EditText editText;

    public UpKeyFocusListener2(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.editText.requestFocus();
            return true;
        }
        return false;
    }
}
