/*
 * Seeks the activity's player when the user drags the seek bar, then refreshes the total and
 * current time labels from the player.
 */
package app.listeners;

import android.widget.SeekBar;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.ModernLiveTvActivity;

public final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ModernLiveTvActivity activity;

    public PlayerSeekListener(ModernLiveTvActivity modernLiveTvActivity) {
        this.activity = modernLiveTvActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made by code, such as updates during playback, are skipped so that they
        // do not trigger a seek.
        if (fromUser) {
            long durationMs = this.activity.player.getDuration();
            // The target position comes from PortalUtils.calculateBitrate, given the progress plus
            // one and the duration. Its int result is widened to long for seekTo.
            int positionMs = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, durationMs);
            this.activity.player.seekTo(positionMs);
            long totalMs = this.activity.player.getDuration();
            long seekPosition = this.activity.player.getCurrentPosition();
            // Both labels are filled from values read after the seek through
            // ErrorLogger.setNumberText.
            ErrorLogger.setNumberText(totalMs, AppHelpers.newBuilder(""), this.activity.totalDurationLabel);
            ErrorLogger.setNumberText(seekPosition, AppHelpers.newBuilder(""), this.activity.currentDurationLabel);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
