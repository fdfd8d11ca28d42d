/*
 * Seeks the activity's player when the user drags a seek bar and refreshes its duration and
 * position labels; progress changes made by code are ignored.
 */
package app.listeners;

import android.widget.SeekBar;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.ClassicLiveTvStalker;

public final class ClassicLiveTvSeekListener2 implements SeekBar.OnSeekBarChangeListener {
    public final ClassicLiveTvStalker activity;

    public ClassicLiveTvSeekListener2(ClassicLiveTvStalker classicLiveTvStalker) {
        this.activity = classicLiveTvStalker;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only user drags seek, so updating the bar's progress from code during playback does not
        // feed back into seekTo.
        if (fromUser) {
            long duration = this.activity.player.getDuration();
            // The target comes from calculateBitrate given progress plus one and the current
            // duration, so progress 0 is passed as 1.
            this.activity.player.seekTo(PortalUtils.calculateBitrate(seekBar.getProgress() + 1, duration));
            // Both labels are read back from the player after seekTo, so they show what the player
            // reports.
            long totalDuration = this.activity.player.getDuration();
            long currentPosition = this.activity.player.getCurrentPosition();
            // Each label is formatted with its own new empty builder.
            ErrorLogger.setTimeText(totalDuration, AppHelpers.newBuilder(""), this.activity.durationLabel);
            ErrorLogger.setTimeText(currentPosition, AppHelpers.newBuilder(""), this.activity.currentDurationText);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
