/*
 * Click listener that opens the system Wi-Fi settings screen for a result with request code 0,
 * then closes the network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.series_season_page_stalker;

public final class WifiSettingsClickListener11 implements View.OnClickListener {
    public final series_season_page_stalker classhead_stalker;

    public WifiSettingsClickListener11(series_season_page_stalker classhead_stalker) {
        this.classhead_stalker = classhead_stalker;
    }

    @Override
    public final void onClick(View v) {
        try {
            classhead_stalker.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (classhead_stalker.networkDialog.isShowing()) {
                classhead_stalker.networkDialog.dismiss();
            }
        } catch (Exception e) {
            // If the settings screen cannot be started, the exception is printed and the dialog
            // stays open.
            e.printStackTrace();
        }
    }
}
