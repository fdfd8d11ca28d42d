/*
 * Opens the system Wi-Fi settings screen for a result with request code 0, then closes the series
 * season page's network dialog if it is showing. If the settings intent cannot be started, the
 * exception is printed and the dialog stays open.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.series_season_page_formal_stalker;

public final class SeriesSeasonWifiClickListener implements View.OnClickListener {
    public final series_season_page_formal_stalker seriesSeasonPage;

    public SeriesSeasonWifiClickListener(series_season_page_formal_stalker activity) {
        this.seriesSeasonPage = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            seriesSeasonPage.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (seriesSeasonPage.networkDialog.isShowing()) {
                seriesSeasonPage.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
