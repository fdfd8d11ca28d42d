/*
 * Runnable that reselects the current channel in the channel list, then refreshes the player
 * controls and playing info when the player reports a duration above zero, or loads the channel's
 * EPG when it does not.
 */
package app.listeners;

import com.torrezo.client.ModernLiveTvStalkerActivity;

public final class PlaybackResumeRunnable implements Runnable {
    public final ModernLiveTvStalkerActivity activity;

    @Override
    public void run() {
        ModernLiveTvStalkerActivity current = activity;
        current.channelList.setSelection(current.channels.indexOf(current.currentChannel));
        if (activity.player.getDuration() > 0L) {
            current = activity;
            // adultChecked is cleared before updateControlVisibility, so that refresh sees it as
            // false.
            current.adultChecked = false;
            current.updateControlVisibility();
            activity.resetHideTimer();
            activity.brightnessSeekBar.setProgress(0);
            activity.updatePlayingInfo();
        } else {
            current = activity;
            current.loadChannelEpg(current.currentChannel);
        }

    }

    public PlaybackResumeRunnable(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
