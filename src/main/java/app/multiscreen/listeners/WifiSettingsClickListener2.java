/*
 * Opens the system Wi-Fi settings screen from the M3U multiscreen activity when the view is
 * clicked, then dismisses networkDialog if it is showing.
 */
package app.multiscreen.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.MultiScreen.m3u_multiscreen;

public final class WifiSettingsClickListener2 implements View.OnClickListener {

    public final m3u_multiscreen activity;

    public WifiSettingsClickListener2(m3u_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
