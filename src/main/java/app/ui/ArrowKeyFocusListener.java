/*
 * Moves focus between two views with the D-pad: a key-down press of the down arrow focuses the
 * button and the up arrow focuses the text field. Both presses are consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class ArrowKeyFocusListener implements View.OnKeyListener {

    public final Button button;

    public final EditText editText;

    public ArrowKeyFocusListener(Button button, EditText editText) {
        this.button = button;
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.button.requestFocus();
            return true;
        } if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.editText.requestFocus();
            return true;
        }
        // Other keys and key releases return false, so the view's default key handling still runs
        // for them.
        return false;
    }
}
