/*
 * Seeks the stalker player when the user drags the seek bar, then refreshes the duration and
 * position labels. Progress changes made in code are ignored, so moving the bar during playback
 * never triggers a seek.
 */
package app.listeners;

import android.widget.SeekBar;

import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.ModernLiveTvStalkerActivity;

public final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ModernLiveTvStalkerActivity activity;

    public PlaybackSeekBarListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The target position comes from PortalUtils.calculateBitrate, using progress plus one
            // and the player's duration. The position label is read right after seekTo.
            activity.player.seekTo(PortalUtils.calculateBitrate(1 + seekBar.getProgress(), activity.player.getDuration()));
            ErrorLogger.setTimeText(activity.player.getDuration(), new StringBuilder(), activity.durationView2);
            ErrorLogger.setTimeText(activity.player.getCurrentPosition(), new StringBuilder(), activity.currentDurationLabel);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
