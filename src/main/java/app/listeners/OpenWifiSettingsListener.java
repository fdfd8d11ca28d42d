/*
 * Opens the system Wi-Fi settings screen through the android.settings.WIFI_SETTINGS action with
 * request code 0, then closes the activity's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.ModernLiveTvStalkerActivity;

public final class OpenWifiSettingsListener implements View.OnClickListener {
   public final ModernLiveTvStalkerActivity activity;
   @Override
   public void onClick(View view) {
      try {
         Intent intent = new Intent("android.settings.WIFI_SETTINGS");
         // If no activity handles the action, startActivityForResult throws and the catch leaves
         // the network dialog open.
         this.activity.startActivityForResult(intent, 0);
         if (this.activity.networkDialog.isShowing()) {
            this.activity.networkDialog.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public OpenWifiSettingsListener(ModernLiveTvStalkerActivity activity) {
      this.activity = activity;
   }
}
