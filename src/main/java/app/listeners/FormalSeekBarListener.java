/*
 * Seeks the formal stalker activity's player when the user drags the seek bar, then refreshes the
 * duration and position labels.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class FormalSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public final FormalLiveTvStalkerActivity activity;

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Progress set from code reports fromUser as false and triggers no seek, so only a user drag
      // moves playback.
      if (fromUser) {
         long duration = this.activity.player.getDuration();
         // PortalUtils.calculateBitrate gives the target position from the bar's progress plus one
         // and the current duration; the int result goes straight to seekTo.
         int position = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, duration);
         this.activity.player.seekTo(position);
         // Duration and position are read again after the seek, so both labels show the player's
         // state after it.
         long newDuration = this.activity.player.getDuration();
         long currentPosition = this.activity.player.getCurrentPosition();
         TextView durationText = this.activity.durationText;
         ErrorLogger.setTimeText(newDuration, AppHelpers.newBuilder(""), durationText);
         TextView positionText = this.activity.positionText;
         ErrorLogger.setTimeText(currentPosition, AppHelpers.newBuilder(""), positionText);
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }

   public FormalSeekBarListener(FormalLiveTvStalkerActivity activity) {
      this.activity = activity;
   }
}
