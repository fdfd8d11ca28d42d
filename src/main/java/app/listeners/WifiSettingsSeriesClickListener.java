/*
 * Opens the system Wi-Fi settings screen from the M3U series details network dialog, then closes
 * that dialog if it is still showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.M3uSeriesDetailsActivity;

public final class WifiSettingsSeriesClickListener implements View.OnClickListener {

    public final M3uSeriesDetailsActivity activity;

    public WifiSettingsSeriesClickListener(M3uSeriesDetailsActivity m3uSeriesDetailsActivity) {
        this.activity = m3uSeriesDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The request code is 0. If starting the settings screen throws, the catch skips the
            // dismiss step and the dialog stays open.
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
