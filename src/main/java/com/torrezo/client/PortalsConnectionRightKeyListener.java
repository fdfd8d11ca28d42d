/*
 * On a D-pad right key-down, greys the portals connection tab and moves focus to the stalker
 * button, consuming the key. Other events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class PortalsConnectionRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingXIIActivity.portalsConnectionButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
        SettingXIIActivity.stalkerButton.requestFocus();
        return true;
    }
}
