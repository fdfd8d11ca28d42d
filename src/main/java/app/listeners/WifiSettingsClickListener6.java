/*
 * Opens the system Wi-Fi settings screen from the live TV activity and closes the activity's
 * network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.LiveTvStalkerActivity;

public final class WifiSettingsClickListener6 implements View.OnClickListener {
    public final LiveTvStalkerActivity activity;

    public WifiSettingsClickListener6(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // The dialog is dismissed only after the settings screen is launched. If no activity
            // handles the intent, the exception skips the dismiss and is only logged.
            this.activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.activity.networkDialog.isShowing()) {
                this.activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
