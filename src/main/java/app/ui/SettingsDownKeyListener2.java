/*
 * Key listener that acts only on a D-pad down press. It gives the static left-menu focus button
 * its unfocused settings background and records menu index 2.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;

public final class SettingsDownKeyListener2 implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        LeftMenuFragment.menuFocusButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        LeftMenuFragment.selectedMenuIndex = 2;
        // Returning false leaves the event unconsumed, so the system's normal downward focus move
        // still happens.
        return false;
    }
}
