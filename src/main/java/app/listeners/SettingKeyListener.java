/*
 * Key handler on a settings screen item. On a right D-pad press it moves focus to the premium
 * checkbox and unhighlights the live TV style button. It consumes only that press and leaves every
 * other key to default handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingKeyListener implements View.OnKeyListener {
    public final SettingActivity activity;

    public SettingKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.premiumCheckbox.requestFocus();
            SettingActivity.liveTvStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}
