/*
 * Opens the system Wi-Fi settings screen from the activity's network dialog, then closes that
 * dialog if it is still showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.series_season_formal_activity;

public final class WifiSettingsClickListener17 implements View.OnClickListener {

    public final series_season_formal_activity activity;

    public WifiSettingsClickListener17(series_season_formal_activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The action string is the platform's Wi-Fi settings action, sent with request code 0.
            // If no activity handles it, the exception is caught before the dismiss step, so the
            // dialog stays open.
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            activity.startActivityForResult(intent, 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
