/*
 * Seeks the live-TV activity's player while the user drags the seek bar, then refreshes the
 * duration and position labels through ErrorLogger.setTimeText. Changes made by code (fromUser
 * false) are ignored, so updating the bar during playback never triggers a seek.
 */
package app.listeners;

import android.widget.SeekBar;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.NormalLiveTvActivity;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final NormalLiveTvActivity activity;


  public PlayerSeekBarListener(NormalLiveTvActivity activity) {
    this.activity = activity;

  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      long videoDuration = activity.player.getDuration();
      // The bar value is shifted up by one before PortalUtils.calculateBitrate maps it against the
      // duration, so a bar at 0 is passed as 1.
      int seekPosition = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, videoDuration);
      activity.player.seekTo(seekPosition);
      videoDuration = activity.player.getDuration();
      long videoPosition = activity.player.getCurrentPosition();
      ErrorLogger.setTimeText(videoDuration, AppHelpers.newBuilder(""), activity.durationText);
      ErrorLogger.setTimeText(videoPosition, AppHelpers.newBuilder(""), activity.positionText);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
