/*
 * On a D-pad right press, moves focus to the speed test button and gives the internet button its
 * unfocused background; every other key returns false.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class RightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the key-down is consumed, so the matching key-up still reaches the system.
        if (i != KeyEvent.KEYCODE_DPAD_RIGHT || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingActivity.speedTestButton.requestFocus();
        SettingActivity.internetButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        return true;
    }
}
