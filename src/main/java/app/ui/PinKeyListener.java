/*
 * Key listener for the Xtream login username field. The media next and previous keys move the
 * cursor one step within the text. D-pad up moves focus to the server URL field and D-pad down to
 * the password field.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.ErrorLogger;

public final class PinKeyListener implements View.OnKeyListener {
    public PinKeyListener() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The cursor moves right only while it is before the end of the text, and left only while
        // it is past 0, so at either end the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN
                && XtreamLoginFragment.usernameField.getSelectionStart() < ErrorLogger.getTextLength(XtreamLoginFragment.usernameField)) {
            AppHelpers.moveCursor(XtreamLoginFragment.usernameField, 1);
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN && XtreamLoginFragment.usernameField.getSelectionStart() > 0) {
            XtreamLoginFragment.usernameField.setSelection(XtreamLoginFragment.usernameField.getSelectionStart() - 1);
        }
        // Only D-pad up and down return true; the media keys move the cursor but still return
        // false, like every other key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            XtreamLoginFragment.serverUrlField.requestFocus();
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            XtreamLoginFragment.passwordField.requestFocus();
            return true;
        }
    }
}
