/*
 * Handles remote-control keys for the login screen's static fields on PortalLoginFragment. D-pad
 * up and down move focus to the URL field and the login button and consume the key. Media next and
 * previous move the portal-name cursor one place right or left, within the text bounds, without
 * consuming the key.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.ErrorLogger;

public final class EditTextKeyListener
        implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so releasing the key does not trigger a second focus move.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalLoginFragment.urlField.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalLoginFragment.loginButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Media next/previous keys move the cursor inside the field
            if (PortalLoginFragment.portalNameField.getSelectionStart() <
                    ErrorLogger.getTextLength(PortalLoginFragment.portalNameField)) {
                // The cursor moves only while it is before the end. For example, with 5 characters
                // and the cursor at 5, nothing happens.
                AppHelpers.moveCursor(PortalLoginFragment.portalNameField, 1);
            }
        }
        // This is a separate if rather than another else-if branch. It is still reached for any
        // key that did not return true above.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // At position 0 the cursor stays where it is, so the selection index never goes below
            // zero.
            if (PortalLoginFragment.portalNameField.getSelectionStart() > 0) {
                PortalLoginFragment.portalNameField
                        .setSelection(
                                PortalLoginFragment.portalNameField
                                        .getSelectionStart() - 1);
            }
        }
        // Media keys and all unhandled keys end here, unconsumed, so the view's default handling
        // still sees them.
        return false;
    }
}
