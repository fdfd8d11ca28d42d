/*
 * Brings the stalker live TV screen in step with the player: it selects the current channel in the
 * list. It then either refreshes the controls, seek bar and now-playing info, or loads the
 * channel's EPG.
 */
package app.listeners;

import com.torrezo.client.NormalLiveTvStalker;

public final class StalkerPlaybackRunnable implements Runnable {
    public final NormalLiveTvStalker stalker;
    public StalkerPlaybackRunnable(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }
    
    @Override
    public void run() {
        // If currentChannel is not in channels, indexOf gives -1 and that value is passed to
        // setSelection.
        stalker.channelList.setSelection(stalker.channels.indexOf(stalker.currentChannel));
        // A duration above zero counts as playing media. It clears the destroyed flag, updates the
        // controls, schedules a refresh and resets the seek bar to 0.
        if (stalker.player.getDuration() > 0) {
            stalker.destroyed = false;
            stalker.updateControls();
            stalker.scheduleRefresh();
            stalker.seekBar.setProgress(0);
            stalker.updateNowPlaying();
        } else {
            stalker.loadEpg(stalker.currentChannel);
        }
    }
}
