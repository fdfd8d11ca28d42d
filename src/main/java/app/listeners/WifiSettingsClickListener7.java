/*
 * Opens the system Wi-Fi settings screen on click and then closes the activity's networkDialog if
 * it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalSeriesM3uII;

public final class WifiSettingsClickListener7 implements View.OnClickListener {
    public final NormalSeriesM3uII activity;

    public WifiSettingsClickListener7(NormalSeriesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            // If no activity handles this intent, the exception is caught before the dismiss runs,
            // so the dialog stays open.
            activity.startActivityForResult(intent, 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
