/*
 * Key listener that moves focus down to the button and up to the EditText on D-pad key-down,
 * consuming only those two events.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class VerticalFocusKeyListener implements View.OnKeyListener {
    public final Button button;
    public final EditText editText;
    public VerticalFocusKeyListener(Button button, EditText editText) {
        this.button = button;
        this.editText = editText;
    }
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.button.requestFocus();
            return true;
        } else if (i != KeyEvent.KEYCODE_DPAD_UP || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            this.editText.requestFocus();
            return true;
        }
    }
}
