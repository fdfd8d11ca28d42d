package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

/**
 * On a D-pad right key-down, focuses the add-stalker-portal button and greys the stalker tab,
 * consuming the key. Other events return false.
 */
public final class StalkerRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.addStalkerPortalButton.requestFocus();
            SettingXIIActivity.stalkerButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            return true;
        }
        return false;
    }
}
