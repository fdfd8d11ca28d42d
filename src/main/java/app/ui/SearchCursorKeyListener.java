/*
 * Key handling for the portal URL field. D-pad up and down move focus to the add portal button and
 * the portal name field, and the media next and previous keys move the text cursor one place right
 * or left.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.util.ErrorLogger;

import com.torrezo.client.SettingXIIActivity;

public final class SearchCursorKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            View addButton = SettingXIIActivity.addStalkerPortalButton;
            // The add button is a static view that may be null, and the up key is consumed either
            // way.
            if (addButton != null) {
                addButton.requestFocus();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalLoginFragment.portalNameField.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // At the end of the text the cursor stays put. Both media keys return false, so the
            // event still passes on after the cursor moves.
            if (PortalLoginFragment.urlField.getSelectionStart() >= ErrorLogger.textLength(PortalLoginFragment.urlField)) {
                return false;
            }
            PortalLoginFragment.urlField.setSelection(PortalLoginFragment.urlField.getSelectionStart() + 1);
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PREVIOUS || event.getAction() != KeyEvent.ACTION_DOWN || PortalLoginFragment.urlField.getSelectionStart() <= 0) {
            return false;
        }
        PortalLoginFragment.urlField.setSelection(PortalLoginFragment.urlField.getSelectionStart() - 1);
        return false;
    }
}
