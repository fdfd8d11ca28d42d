/*
 * On a D-pad down press, moves focus to XtreamLoginFragment's server URL field and gives the
 * Xtream login button its unfocused background if the field took focus. A D-pad up press is
 * consumed with no action, and every other key returns false.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.XtreamLoginFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class UpKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        }
        XtreamLoginFragment.serverUrlField.requestFocus();
        // Both branches return true, so the down press is consumed even if the field could not
        // take focus.
        if (XtreamLoginFragment.serverUrlField.hasFocus()) {
            SettingActivity.xtreamLoginButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            return true;
        }
        return true;
    }
}
