/*
 * Opens the system Wi-Fi settings screen, with request code 0, from a button in the series
 * player's network dialog, then closes that dialog if it is showing.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

public final class WifiSettingsClickListener2 implements View.OnClickListener {

    public final ExoNewSeriesPlayer player;

    public WifiSettingsClickListener2(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        try {
            // If no activity handles the settings intent, the exception is printed and the dialog
            // stays open.
            player.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (player.networkDialog.isShowing()) {
                player.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
