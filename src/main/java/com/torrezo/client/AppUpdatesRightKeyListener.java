/*
 * On a D-pad right key-down, moves focus to the check-update button and gives the app-updates tab
 * its unfocused background, consuming the key. Other keys and key-ups return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class AppUpdatesRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.checkUpdateButton.requestFocus();
            SettingXIIActivity.appUpdatesTopButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            return true;
        }
        return false;
    }
}
