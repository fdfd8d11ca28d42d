/*
 * Stateless key listener for the clear-history settings entry. On D-pad right key-down, it
 * unhighlights clearHistoryButton and moves focus to resetHistoryButton, consuming the event.
 * D-pad left key-down is also consumed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingsKeyListener implements View.OnKeyListener {
    public SettingsKeyListener() {
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent em) {
        // 22: D-pad right moves focus; 21: D-pad left is consumed
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && em.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.clearHistoryButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            SettingActivity.resetHistoryButton.requestFocus();
            return true;
        }
        // Key-up events and every other key return false and pass through.
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT && em.getAction() == KeyEvent.ACTION_DOWN;
    }
}
