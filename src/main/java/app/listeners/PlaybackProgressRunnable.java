/*
 * Runnable that checks whether the live TV player reports a positive duration. If so, it resets
 * the progress bar and refreshes the control visibility, hide timer and now-playing info.
 * Otherwise it reloads the short EPG for the current channel.
 */
package app.listeners;

import com.torrezo.client.NormalLiveTvActivity;

public final class PlaybackProgressRunnable implements Runnable {
    public final NormalLiveTvActivity activity;

    public PlaybackProgressRunnable(NormalLiveTvActivity normalLiveTvActivity) {
        activity = normalLiveTvActivity;
    }

    public final void run() {

        if (activity.player.getDuration() > 0) {

            activity.clockStopped = false;
            activity.updateControlVisibility();
            activity.restartHideTimer();
            activity.progressBar2.setProgress(0);
            activity.refreshNowPlaying();

        } else {
            activity.loadShortEpg(activity.currentChannel);
        }
    }
}
