/*
 * On a D-pad right key-down, focuses the add-Xtream-portal button and gives the m3uButton tab its
 * unfocused background, consuming the key. Other events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class M3uRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.addXtreamPortalButton.requestFocus();
            SettingXIIActivity.m3uButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            return true;
        }
        return false;
    }
}
