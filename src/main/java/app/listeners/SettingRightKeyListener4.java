/*
 * Key listener for SettingActivity's MAC address button. D-pad right unhighlights it and moves
 * focus to mac1Button, and D-pad left is swallowed. Other keys are left to the system.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingRightKeyListener4 implements View.OnKeyListener {
    public final SettingActivity activity;

    public SettingRightKeyListener4(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.macAddressButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            this.activity.mac1Button.requestFocus();
            return true;
        }
        // Left key is consumed without moving focus
        if (i != KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            // Key-up events of right and left also reach here and are not consumed.
            return false;
        }
        return true;
    }
}
