/*
 * Opens the system Wi-Fi settings screen from the series activity and then closes the activity's
 * network dialog.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.MoreSeriesActivity;

public final class WifiSettingsClickListener15 implements View.OnClickListener {
    public final MoreSeriesActivity activity;
    public WifiSettingsClickListener15(MoreSeriesActivity activity) {this.activity = activity;}
    
    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // Launched with request code 0. The dialog is closed only if the launch call returns
            // without throwing.
            activity.startActivityForResult(intent, 0);
            if (activity.networkDialog.isShowing()) activity.networkDialog.dismiss();
        } catch (Exception e) {e.printStackTrace();}
    }
}
