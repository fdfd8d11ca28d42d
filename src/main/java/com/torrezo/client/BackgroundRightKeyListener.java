package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class BackgroundRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a right key-down moves focus to backgroundButton; no background resource is changed
        // here.
        if (keyCode != 22 || event.getAction() != 0) {
            return false;
        }
        SettingXIIActivity.backgroundButton.requestFocus();
        return true;
    }
}
