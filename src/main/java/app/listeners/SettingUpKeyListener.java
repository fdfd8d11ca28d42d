/*
 * Key listener for SettingActivity's M3U login button. D-pad down moves focus to M3uUrlFragment's
 * portal name field, and D-pad up is consumed so focus stays. Other keys pass on.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.M3uUrlFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingUpKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            M3uUrlFragment.portalNameText.requestFocus();
            // The button loses its highlight only if the request actually gave the field focus.
            if (M3uUrlFragment.portalNameText.hasFocus()) {
                SettingActivity.m3uLoginButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            }
            return true;
        } else if (i != KeyEvent.KEYCODE_DPAD_UP || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            return true;
        }
    }
}
