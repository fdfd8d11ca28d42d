/*
 * Sends the user to the system Wi-Fi settings, then closes the playlist's network dialog if it is
 * open.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.LiveTvM3uPlaylist;

public final class WifiSettingsClickListener27 implements View.OnClickListener {

    public final LiveTvM3uPlaylist playlist;

    public WifiSettingsClickListener27(LiveTvM3uPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
            // If starting the settings screen throws, the dismissal below is skipped, because both
            // steps share one try.
            playlist.startActivityForResult(wifiSettingsIntent, 0);
            if (playlist.networkDialog.isShowing()) {
                playlist.networkDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
