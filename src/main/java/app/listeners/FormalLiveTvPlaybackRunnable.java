/*
 * Syncs the channel list and the playback controls to the activity's current channel.
 */
package app.listeners;

import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class FormalLiveTvPlaybackRunnable implements Runnable {
    public final FormalLiveTvStalkerActivity activity;

    public FormalLiveTvPlaybackRunnable(FormalLiveTvStalkerActivity s) {
        activity = s;
    }


    @Override
    public void run() {
        // indexOf gives -1 when currentChannel is not in channels.
        activity.channelList2.setSelection(activity.channels.indexOf(activity.currentChannel));
        // A positive duration counts as playback running. The pending flag is cleared, the
        // controls refresh, auto-hide is scheduled and the seek bar resets; otherwise the
        // channel's EPG is loaded instead.
        if (activity.player.getDuration() > 0) {
            activity.hasPendingChannels = false;
            activity.updateControlsVisibility();
            activity.scheduleAutoHide();
            activity.seekBar.setProgress(0);
            activity.updateChannelInfo();
        } else {
            activity.loadChannelEpg(activity.currentChannel);
        }
    }
}
