/*
 * Key handler for the settings screen that moves focus to menuSideCheckbox when D-pad right is
 * pressed and resets the menu-style button's background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class DpadRightKeyListener2 implements View.OnKeyListener {

    private final SettingActivity activity;

    public DpadRightKeyListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 22 is KEYCODE_DPAD_RIGHT
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Focus moves to the checkbox and the menu-style button is set to the
            // left_setting_unfocus background, in that order.
            activity.menuSideCheckbox.requestFocus();
            SettingActivity.menuStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            // Returning true consumes the key-down; key-up events and other keys return false, so
            // the view's default handling still runs for them.
            return true;
        } else {
            return false;
        }
    }
}
