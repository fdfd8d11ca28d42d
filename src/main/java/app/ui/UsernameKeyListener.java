package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.ErrorLogger;

/**
 * Key handling for the username field: media next/previous move the cursor,
 * D-pad up/down move focus to the server URL and password fields.
 */
public final class UsernameKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (XtreamLoginFragment.usernameField.getSelectionStart() < ErrorLogger.releaseObject(XtreamLoginFragment.usernameField)) {
                AppHelpers.moveCursor(XtreamLoginFragment.usernameField, 1);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (XtreamLoginFragment.usernameField.getSelectionStart() > 0) {
                XtreamLoginFragment.usernameField.setSelection(XtreamLoginFragment.usernameField.getSelectionStart() - 1);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            XtreamLoginFragment.serverUrlField.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            XtreamLoginFragment.passwordField.requestFocus();
            return true;
        }
        return false;
    }
}
