/*
 * Seeks the live channel player when the user drags its seek bar, then refreshes the total and
 * current time labels. Progress changes not made by the user are ignored, and touch start and stop
 * do nothing.
 */
package app.player.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

public final class VlcSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
  public final VlcLiveChannelsPlayer player;
  
  public VlcSeekBarChangeListener(VlcLiveChannelsPlayer player) {
    this.player = player;
  }
  
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      long duration = this.player.playerControl.getDuration();
      // The bar's progress plus one and the duration are passed to PortalUtils.calculateBitrate,
      // and its result becomes the seek target.
      int calculatedProgress = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, duration);
      this.player.playerControl.seekTo(calculatedProgress);
      
      // Duration and position are read again after the seek, so the labels show the player's own
      // values rather than the requested ones.
      long totalDuration = this.player.playerControl.getDuration();
      long currentPosition = this.player.playerControl.getCurrentPosition();
      
      TextView totalDurationLabel = this.player.totalDurationLabel;
      ErrorLogger.setTimeText(totalDuration, AppHelpers.newBuilder(""), totalDurationLabel);
      
      TextView currentDurationLabel = this.player.currentDurationLabel;
      ErrorLogger.setTimeText(currentPosition, AppHelpers.newBuilder(""), currentDurationLabel);
    }
  }
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
  
  }
  
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
  
  }
  
}
