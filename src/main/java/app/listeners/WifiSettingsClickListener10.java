/*
 * Click handler that opens the system Wi-Fi settings screen for a result with request code 0, then
 * closes the activity's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.OnAirPlayActivity;

public final class WifiSettingsClickListener10 implements android.view.View.OnClickListener {
    public final OnAirPlayActivity activity;

    public WifiSettingsClickListener10(OnAirPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent wifiSettings = new Intent("android.settings.WIFI_SETTINGS");
            activity.startActivityForResult(wifiSettings, 0);
            // The dialog is dismissed only after the settings screen has been requested; an
            // exception from either step is only printed.
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
