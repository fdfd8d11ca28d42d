package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import ui.AppLockFragment;

public final class AppPasswordRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The create button gets focus while it is visible; otherwise the change button does. The
        // tab is dimmed either way.
        if (keyCode == 22 && event.getAction() == 0) {
            if (AppLockFragment.createPasswordButton.getVisibility() == View.VISIBLE) {
                AppLockFragment.createPasswordButton.requestFocus();
            } else {
                AppLockFragment.changePasswordButton.requestFocus();
            }
            SettingXIIActivity.appPasswordTopButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            return true;
        }
        return false;
    }
}
