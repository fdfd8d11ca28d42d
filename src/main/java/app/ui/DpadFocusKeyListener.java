/*
 * Key listener that moves focus on a D-pad key-down: up goes to the activity's add-portal button
 * when it exists, down goes to the login username field. Other events, and up with no button,
 * return false so they pass on.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class DpadFocusKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (SettingXIIActivity.addXtreamPortalButton != null) {
                SettingXIIActivity.addXtreamPortalButton.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            XtreamLoginFragment.usernameField.requestFocus();
            return true;
        }
        return false;
    }
}
