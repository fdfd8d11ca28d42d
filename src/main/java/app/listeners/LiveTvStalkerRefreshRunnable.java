/*
 * Scrolls the live TV channel list to the current channel. If the player then reports a positive
 * duration, it ends the loading state and refreshes the controls, channel polling, seek bar and
 * channel info. Otherwise it reloads the EPG for the current channel.
 */
package app.listeners;

import com.torrezo.client.LiveTvStalkerActivity;

public final class LiveTvStalkerRefreshRunnable implements Runnable {
    public final LiveTvStalkerActivity activity;

    public LiveTvStalkerRefreshRunnable(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.channelListView.setSelection(activity.channels.indexOf(activity.currentChannel));

        // A duration of zero or less, including ExoPlayer's negative unset value, takes the EPG
        // branch.
        if (activity.player.getDuration() > 0) {
            activity.isLoading = false;
            activity.updateControlVisibility();
            activity.scheduleChannelPoll();
            activity.seekBar.setProgress(0);
            activity.updateChannelInfo();
        } else {
            activity.loadEpg(activity.currentChannel);
        }
    }
}
