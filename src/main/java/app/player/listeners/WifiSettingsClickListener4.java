/*
 * Opens the system Wi-Fi settings screen from the VLC series player with request code 0, then
 * dismisses the player's dialog if it is showing.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

public final class WifiSettingsClickListener4 implements View.OnClickListener {
    public final VlcNewSeriesPlayer player;

    public WifiSettingsClickListener4(VlcNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        try {
            // If no activity handles this action, startActivityForResult throws, the catch below
            // runs, and the dialog stays open because dismissal comes after the launch.
            player.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (player.dialog.isShowing()) {
                player.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
