/*
 * Seeks the classic live TV activity's player when the user drags a seek bar, then refreshes two
 * time labels from the player's state. Progress set from code does nothing, and so do touch start
 * and stop.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.ClassicLiveTvActivity;

public final class ClassicLiveTvSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ClassicLiveTvActivity activity;
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
    public ClassicLiveTvSeekListener(ClassicLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = this.activity.player.getDuration();
            // PortalUtils.progressToPosition turns the bar's progress plus one and the player's
            // duration into the seek position.
            int position = PortalUtils.progressToPosition(bar.getProgress() + 1, duration);
            this.activity.player.seekTo(position);
            // Duration and position are read again after seekTo and written to durationText and
            // channelNumberText respectively.
            duration = this.activity.player.getDuration();
            long currentPosition = this.activity.player.getCurrentPosition();
            TextView durationView = this.activity.durationText;
            ErrorLogger.setTimeText(duration, AppHelpers.newBuilder(""), durationView);
            TextView positionView = this.activity.channelNumberText;
            ErrorLogger.setTimeText(currentPosition, AppHelpers.newBuilder(""), positionView);
        }

    }
}
