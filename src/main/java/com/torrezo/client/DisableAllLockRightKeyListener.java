/*
 * On a D-pad right key-down, focuses the factory reset fragment's reset button and gives the
 * disable-all-lock tab its unfocused background. The static fragment button must already be set;
 * other events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import app.ui.FactoryResetFragment;

public final class DisableAllLockRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            FactoryResetFragment.factoryResetButton.requestFocus();
            SettingXIIActivity.disableAllLockButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            return true;
        }
        return false;
    }
}
