/*
 * Click handler that opens the system Wi-Fi settings screen for a result with request code 0, then
 * closes the movies screen's network dialog if it is showing. If starting the settings screen
 * throws, the dialog stays open.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalMoviesM3uII;

public class WifiSettingsClickListener12 implements View.OnClickListener {
    public final NormalMoviesM3uII activity;
    public WifiSettingsClickListener12(NormalMoviesM3uII actitiy) {
       this.activity = actitiy;
    }
    @Override
    public void onClick(View view) {
        try {
            activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (activity.networkDialog.isShowing())activity.networkDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
