/*
 * Opens the system Wi-Fi settings screen from the VLC movies player, then dismisses the player's
 * dialog if it is showing.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

public final class WifiSettingsClickListener implements View.OnClickListener {

    private final VlcNewMoviesPlayer player;

    public WifiSettingsClickListener(VlcNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        try {
            // If starting the settings screen throws, the dismiss below is skipped, so the dialog
            // stays open and the error is only printed.
            player.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (player.dialog.isShowing()) {
                player.dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
