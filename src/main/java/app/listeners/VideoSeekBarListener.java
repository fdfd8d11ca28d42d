/*
 * Seeks the stalker player when the user drags the seek bar, then refreshes the duration and
 * current-position labels.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.torrezo.client.NormalLiveTvStalker;

public final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final NormalLiveTvStalker stalker;

    public VideoSeekBarListener(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code arrive with fromUser false and are ignored, so setProgress calls do
        // not trigger a seek.
        if (fromUser) {
            long duration = stalker.player.getDuration();
            // The target comes from PortalUtils.calculateBitrate given progress plus one and the
            // duration. The labels are then filled from fresh getDuration and getCurrentPosition
            // reads through ErrorLogger.appendTime.
            int toSeek = PortalUtils.calculateBitrate(seekBar.getProgress()+1,duration);
            stalker.player.seekTo(toSeek);
            long durationMs = this.stalker.player.getDuration();
            long currentPositionMs = stalker.player.getCurrentPosition();
            TextView tvDuration = this.stalker.durationText;
            ErrorLogger.appendTime(durationMs, AppHelpers.newBuilder(""), tvDuration);
            TextView tvCurrentTime = this.stalker.currentDurationText;
            ErrorLogger.appendTime(currentPositionMs, AppHelpers.newBuilder(""), tvCurrentTime);

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
