/*
 * When the player reports a duration above 0, it resets the seek bar, shows the controls with
 * their scheduled hide and refreshes channel info. Otherwise it reloads info for the current
 * channel.
 */
package app.listeners;

import com.torrezo.client.LiveTvActivity;

public final class ProgressCheckRunnable implements Runnable {
    public final LiveTvActivity activity;

    public ProgressCheckRunnable(LiveTvActivity liveTvActivity) {
        this.activity = liveTvActivity;
    }

    @Override
    public final void run() {
        if (this.activity.player.getDuration() > 0) {
            // positionUpdatesPaused is cleared only in this branch; the reload branch leaves it as
            // it is.
            this.activity.positionUpdatesPaused = false;
            this.activity.showControls();
            this.activity.scheduleControlsHide();
            this.activity.vodSeekBar.setProgress(0);
            this.activity.refreshChannelInfo();
            return;
        }
        this.activity.loadChannelInfo(this.activity.currentChannel);
    }

}
