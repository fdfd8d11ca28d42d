/*
 * Seeks the live TV activity's player when the user drags the seek bar, then rewrites the total
 * and current duration labels.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.torrezo.client.LiveTvActivity;

public final class LiveTvSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public final LiveTvActivity activity;

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Changes made from code report fromUser as false and are ignored, so only a user drag moves
      // playback.
      if (fromUser) {
         long duration = this.activity.player.getDuration();
         // The seek target comes from PortalUtils.calculateBitrate, given the bar's progress plus
         // one and the player's duration, and is passed to seekTo as an int.
         int position = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, duration);
         this.activity.player.seekTo(position);
         // Values are read again after seekTo, so the labels show the player's state after the
         // jump rather than before it.
         long newDuration = this.activity.player.getDuration();
         long currentPosition = this.activity.player.getCurrentPosition();
         TextView totalDurationLabel = this.activity.totalDurationLabel;
         ErrorLogger.setTimeText(newDuration, AppHelpers.newBuilder(""), totalDurationLabel);
         TextView currentDurationLabel = this.activity.currentDurationLabel;
         ErrorLogger.setTimeText(currentPosition, AppHelpers.newBuilder(""), currentDurationLabel);
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }

   public LiveTvSeekBarListener(LiveTvActivity activity) {
      this.activity = activity;
   }
}
