package com.torrezo.client;

import android.view.View;

import app.settings.PortalUtils;

/**
 * Runs the network speed test: the speed test page opens in a dialog over the settings.
 */
public final class SpeedTestClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SpeedTestClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PortalUtils.showNetworkSpeedDialog(activity);
    }
}
