/*
 * Same effect as the edit-groups listener: a D-pad right key-down greys the edit-groups top tab
 * and focuses the first live group button. Other events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class LiveGroupRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.editGroupsTopButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            SettingXIIActivity.liveGroupButton1.requestFocus();
            return true;
        }
        return false;
    }
}
