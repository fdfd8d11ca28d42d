/*
 * Opens the system Wi-Fi settings screen from the series season activity, then closes that
 * activity's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.series_season_activity;

public final class SeriesWifiSettingsClickListener implements View.OnClickListener {
   public final series_season_activity activity;

   public SeriesWifiSettingsClickListener(series_season_activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      series_season_activity activity = this.activity;

      try {
         // If this call throws, the catch skips the dismiss and the network dialog stays open.
         activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
         if (activity.networkDialog.isShowing()) {
            activity.networkDialog.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
