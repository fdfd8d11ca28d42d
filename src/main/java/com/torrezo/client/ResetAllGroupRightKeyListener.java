/*
 * On a D-pad right key-down, focuses resetAllGroupsButton and gives resetAllGroupButton its
 * left-side unfocused background, consuming the key. Other events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class ResetAllGroupRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.resetAllGroupsButton.requestFocus();
            SettingXIIActivity.resetAllGroupButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}
