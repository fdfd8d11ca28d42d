package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class PortalsConnectionRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key other than a right key-down is left unhandled. Here the tab is dimmed before
        // focus moves to the Stalker button.
        if (keyCode != 22 || event.getAction() != 0) {
            return false;
        }
        SettingXIIActivity.portalsConnectionButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
        SettingXIIActivity.stalkerButton.requestFocus();
        return true;
    }
}
