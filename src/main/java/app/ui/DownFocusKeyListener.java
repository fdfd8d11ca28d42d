/*
 * Key listener that moves focus to a given EditText when the D-pad down key is pressed, and
 * consumes only that event.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class DownFocusKeyListener implements View.OnKeyListener {
    public final EditText editText;

    public DownFocusKeyListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a D-pad down press moves the focus
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || event.getAction() != KeyEvent.ACTION_DOWN) {
            // Returning false lets other keys, and the key-up of down, reach the view's default
            // handling.
            return false;
        }
        this.editText.requestFocus();
        return true;
    }
}
