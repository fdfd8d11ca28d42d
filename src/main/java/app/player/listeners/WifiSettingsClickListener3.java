/*
 * Opens the system Wi-Fi settings screen from the live channel player, then dismisses the player's
 * network dialog if it is still showing.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class WifiSettingsClickListener3 implements View.OnClickListener {
  public final VlcLiveChannelsPlayer player;
  
  public WifiSettingsClickListener3(VlcLiveChannelsPlayer player) {
    this.player = player;
  }
  
  @Override
  public final void onClick(View v) {
    try {
      // If starting the settings activity throws, the error is logged and the dialog is not
      // dismissed.
      this.player.startActivityForResult(
        new Intent("android.settings.WIFI_SETTINGS"), 0);
      if (this.player.networkDialog.isShowing()) {
        this.player.networkDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
