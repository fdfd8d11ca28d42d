/*
 * Consumes a D-pad right key-down by moving focus to the background button; no tab background is
 * changed here. All other events return false for normal handling.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class BackgroundRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingXIIActivity.backgroundButton.requestFocus();
        return true;
    }
}
