package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import app.ui.FactoryResetFragment;

public final class DisableAllLockRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Right key-down jumps to the factory reset button in FactoryResetFragment and dims the
        // disable-all-lock tab.
        if (keyCode == 22 && event.getAction() == 0) {
            FactoryResetFragment.factoryResetButton.requestFocus();
            SettingXIIActivity.disableAllLockButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            return true;
        }
        return false;
    }
}
