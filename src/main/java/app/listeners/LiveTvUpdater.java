package app.listeners;

import com.torrezo.client.ClassicLiveTvActivity;

/**
 * Updates the playback views once the player reports a duration;
 * otherwise loads the EPG for the current channel.
 */
public final class LiveTvUpdater implements Runnable {
    public final ClassicLiveTvActivity liveTvActivity;

    public LiveTvUpdater(ClassicLiveTvActivity activity) {
        this.liveTvActivity = activity;
    }

    @Override
    public final void run() {
        // A positive duration takes the playback branch. Zero or negative loads the EPG for
        // currentChannel instead.
        if (liveTvActivity.player.getDuration() > 0) {
            liveTvActivity.epgLoading = false;
            liveTvActivity.updatePlaybackControls();
            liveTvActivity.restartHideTimer();
            // Progress restarts at zero on each update in the playback branch.
            liveTvActivity.seekBar.setProgress((int) 0);
            liveTvActivity.updateNowPlayingInfo();
        } else {
            liveTvActivity.loadEpgForChannel(liveTvActivity.currentChannel);
        }
    }
}
