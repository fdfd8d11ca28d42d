/*
 * Key listener for the history entry in the settings side menu. On D-pad right key-down, it
 * unhighlights the static historyButton and moves focus into the history fragment's portals grid.
 * D-pad left key-down is consumed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingsBackKeyListener implements View.OnKeyListener {

    public final SettingActivity activity;

    public SettingsBackKeyListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent em) {
        // 22: D-pad right hands focus to the fragment; 21: D-pad left is consumed
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && em.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.historyButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            this.activity.historyFragment.focusPortalsGrid();
            // Returns false after moving focus, so the key-down is not marked consumed and normal
            // handling still receives it.
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && em.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        // Key-up events and every other key fall through unconsumed.
        return false;
    }
}
