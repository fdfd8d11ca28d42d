/*
 * Seek bar listener for the live TV player that acts only on changes made by the user. It maps the
 * bar position to a player position, seeks there, and rewrites the duration and elapsed-time
 * labels.
 */
package app.listeners;

import android.widget.SeekBar;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.LiveTvStalkerActivity;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final LiveTvStalkerActivity activity;

    public SeekBarProgressListener(LiveTvStalkerActivity liveTvStalkerActivity) {
        this.activity = liveTvStalkerActivity;
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long maxValue = activity.player.getDuration();
            // The progress is raised by one before PortalUtils.calculateBitrate maps it against
            // the duration, so a bar position of 0 is passed as 1.
            int seekValue = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, maxValue);
            activity.player.seekTo(seekValue);
            long duration = activity.player.getDuration();
            // The position is read right after seekTo, so the label shows what the player reports
            // at that moment.
            long timeElapsed = activity.player.getCurrentPosition();
            ErrorLogger.setProgressText(duration, AppHelpers.newBuilder(""), activity.durationText);
            ErrorLogger.setProgressText(timeElapsed, AppHelpers.newBuilder(""), activity.currentDurationLabel);
        }
    }
}
