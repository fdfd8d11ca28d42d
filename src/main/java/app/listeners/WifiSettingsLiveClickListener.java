/*
 * Opens the system Wi-Fi settings screen from the live TV activity with request code 0, then
 * closes its network dialog if still showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.LiveTvActivity;

public final class WifiSettingsLiveClickListener implements View.OnClickListener {
    public final LiveTvActivity activity;

    public WifiSettingsLiveClickListener(LiveTvActivity liveTvActivity) {
        activity = liveTvActivity;
    }

    public final void onClick(View view) {
        try {
            // Should no activity handle this action, the thrown exception is printed and the
            // network dialog is not dismissed.
            activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
