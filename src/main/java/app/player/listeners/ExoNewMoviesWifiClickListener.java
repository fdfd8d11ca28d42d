/*
 * Opens the system Wi-Fi settings screen from the movies player, then dismisses the player's
 * network dialog if it is still showing.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

public final class ExoNewMoviesWifiClickListener implements View.OnClickListener {
  public final ExoNewMoviesPlayer player;
  
  public ExoNewMoviesWifiClickListener(ExoNewMoviesPlayer player) {
    this.player = player;
  }
  
  @Override
  public final void onClick(View v) {
    try {
      this.player.startActivityForResult(
        new Intent("android.settings.WIFI_SETTINGS"), 0);
      // If starting the settings activity throws, this step is skipped and the dialog stays open;
      // the error is only logged.
      if (this.player.networkDialog.isShowing()) {
        this.player.networkDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
