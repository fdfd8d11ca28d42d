/*
 * Settings-screen key handler: a D-pad down press moves focus to LiveTvDefaultsFragment's selected
 * ratio button and gives the live-defaults button its unfocused background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.LiveTvDefaultsFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class DownKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Other keys and key-up events return false and are left to the system; only the down
        // key-down is consumed.
        if (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        LiveTvDefaultsFragment.selectedRatioButton.requestFocus();
        SettingActivity.liveDefaultsButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
        return true;
    }
}
