/*
 * Opens the system Wi-Fi settings screen from the classic live TV activity, then closes the
 * activity's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.ClassicLiveTvActivity;

public final class ClassicWifiSettingsClickListener implements View.OnClickListener {
   public final ClassicLiveTvActivity activity;

   public ClassicWifiSettingsClickListener(ClassicLiveTvActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ClassicLiveTvActivity activity = this.activity;

      try {
         // If starting the settings activity throws, the catch skips the dismiss and the network
         // dialog stays open.
         activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
         if (activity.networkDialog.isShowing()) {
            activity.networkDialog.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
