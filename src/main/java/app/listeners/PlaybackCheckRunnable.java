/*
 * Delayed check on FormalLiveTvActivity's player. A positive duration means media is loaded, so
 * the controls, channel info and a reset seek bar are shown and hiding the controls is scheduled.
 * Otherwise the current channel's now/next data is loaded.
 */
package app.listeners;

import com.torrezo.client.FormalLiveTvActivity;

public final class PlaybackCheckRunnable implements Runnable {
    public final FormalLiveTvActivity activity;

    public PlaybackCheckRunnable(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A zero duration, or the negative value ExoPlayer reports when the duration is unknown,
        // takes the else branch.
        if (activity.player.getDuration() > 0) {
            activity.progressStopped = false;
            activity.showPlayerControls();
            activity.scheduleControlsHide();
            activity.liveSeekBar.setProgress(0);
            activity.showChannelInfo();
        } else {
            activity.loadNowNext(activity.currentChannel);
        }
    }
}
