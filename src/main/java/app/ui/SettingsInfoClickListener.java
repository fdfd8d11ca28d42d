/*
 * On click, sends a Volley request through PortalUtils for the beta APK download URL, using the
 * owner fragment's activity.
 */
package app.ui;

import android.view.View;

import app.settings.PortalUtils;

public final class SettingsInfoClickListener implements View.OnClickListener {
    public final OnAirUpdateFragment owner;

    public SettingsInfoClickListener(OnAirUpdateFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The URL is read from the static field at click time, so later changes to it take effect.
        String url = PortalUtils.betaApkDownloadUrl;
        PortalUtils.sendVolleyRequest(owner.getActivity(), url);
    }
}
