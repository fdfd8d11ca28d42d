package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class LiveGroupRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Dims the edit-groups tab and focuses the first live group button, as
        // EditGroupsRightKeyListener does.
        if (keyCode == 22 && event.getAction() == 0) {
            SettingXIIActivity.editGroupsTopButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            SettingXIIActivity.liveGroupButton1.requestFocus();
            return true;
        }
        return false;
    }
}
