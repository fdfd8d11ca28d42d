/*
 * On a D-pad right key-down, greys the clear-history tab and moves focus to its action button. A
 * left key-down is consumed without any action, which keeps focus from leaving leftward; other
 * events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class ClearHistoryRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.clearHistoryButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            SettingXIIActivity.clearHistoryBtn.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            return false;
        }
    }
}
