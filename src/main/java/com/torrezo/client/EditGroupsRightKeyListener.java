/*
 * On a D-pad right key-down, greys the edit-groups top tab and moves focus to the first live group
 * button, consuming the key. Other events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class EditGroupsRightKeyListener implements View.OnKeyListener {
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
