/*
 * Handles key presses for the login screen by reading and moving the static fields of
 * XtreamLoginFragment. Media next and previous shift the password cursor by one place, and D-pad
 * up and down jump focus to the username field or the submit button.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.ErrorLogger;

/**
 * Key handling for the password field: media next/previous move the cursor,
 * D-pad up/down move focus to the neighbouring views.
 */
public final class DpadKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Steps forward only while the selection start is below the value
            // ErrorLogger.releaseObject returns for the password field.
            if (XtreamLoginFragment.passwordField.getSelectionStart() < ErrorLogger.releaseObject(XtreamLoginFragment.passwordField)) {
                AppHelpers.moveCursor(XtreamLoginFragment.passwordField, 1);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Stops at 0, so the cursor never goes before the first character.
            if (XtreamLoginFragment.passwordField.getSelectionStart() > 0) {
                XtreamLoginFragment.passwordField.setSelection(XtreamLoginFragment.passwordField.getSelectionStart() - 1);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            XtreamLoginFragment.usernameField.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            XtreamLoginFragment.submitButton.requestFocus();
            return true;
        }
        // The media-key branches also reach this line, so those keys are reported as not consumed
        // and other handlers still see them.
        return false;
    }
}
