/*
 * On a D-pad down press, restores the unfocused background of LeftMenuFragment's settings item and
 * sets its shared selected menu index to 6.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;

public final class DownKeyListener2 implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // D-pad down pressed
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            LeftMenuFragment.leftSettingItem.setBackgroundResource(R.drawable.left_setting_unfocus);
            LeftMenuFragment.selectedMenuIndex = 6;
        }
        // Returning false leaves the event unconsumed, so the normal focus movement still runs.
        return false;
    }
}
