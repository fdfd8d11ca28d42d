package app.listeners;

import com.torrezo.client.ModernLiveTvActivity;

public final class PlayerProgressRunnable implements Runnable {
    private final ModernLiveTvActivity activity;

    public PlayerProgressRunnable(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A positive duration shows the controls with the seek bar reset. Otherwise the program
        // info for the current channel is loaded again.
        if (activity.player.getDuration() > 0) {
            activity.stopProgressUpdates = false;
            activity.showPlaybackControls();
            activity.scheduleHideControls();
            activity.liveSeekBar.setProgress(0);
            activity.updateNowPlayingInfo();
        } else {
            activity.loadCurrentProgramInfo(activity.currentChannel);
        }
    }
}
