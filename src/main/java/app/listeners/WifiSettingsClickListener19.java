/*
 * Opens the system Wi-Fi settings screen from the series screen's network dialog, then closes that
 * dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalSeriesM3u;

public final class WifiSettingsClickListener19 implements View.OnClickListener {
    public final NormalSeriesM3u activity;

    public WifiSettingsClickListener19(NormalSeriesM3u activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Uses request code 0. If no activity handles the intent, the exception skips the
            // dismiss and the dialog stays open.
            activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
