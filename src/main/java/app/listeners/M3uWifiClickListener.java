/*
 * Opens the system Wi-Fi settings screen from the M3U series screen, then closes that screen's
 * network dialog if it is open.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.FormalSeriesM3u;

public final class M3uWifiClickListener implements View.OnClickListener {
    public final FormalSeriesM3u m3u;

    public M3uWifiClickListener(FormalSeriesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public void onClick(View v) {
        try {
            // If starting the settings activity throws, the catch below skips the dismiss, so the
            // dialog stays up.
            m3u.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (m3u.networkDialog.isShowing()) {
                m3u.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
