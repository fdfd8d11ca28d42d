/*
 * On D-pad down, gives the left menu's settings item its unfocused background and records menu
 * index 4.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;

public final class SettingDownKeyListener implements View.OnKeyListener {
    public SettingDownKeyListener() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        LeftMenuFragment.settingsItem.setBackgroundResource(R.drawable.left_setting_unfocus);
        LeftMenuFragment.selectedMenuIndex = 4;
        // Returns false even after acting, so the system still moves focus downward.
        return false;
    }
}
