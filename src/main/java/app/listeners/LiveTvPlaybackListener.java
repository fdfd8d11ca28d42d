/*
 * Acts as a stall watchdog for LiveTvM3uPlaylist's player. Buffering or an error schedules the
 * playlist's playStreamTask on its handler after 50 seconds, and reaching the ready state removes
 * any pending run. Other state changes, loading events and timeline events are ignored.
 */
package app.listeners;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.torrezo.client.LiveTvM3uPlaylist;

public final class LiveTvPlaybackListener implements Player.EventListener {
    public final LiveTvM3uPlaylist playlist;

    public LiveTvPlaybackListener(LiveTvM3uPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                LiveTvM3uPlaylist liveTvM3uPlaylist = this.playlist;
                // Each buffering event posts another copy of the task, and removeCallbacks on
                // READY clears every pending copy at once.
                liveTvM3uPlaylist.handler.postDelayed(liveTvM3uPlaylist.playStreamTask, 50000L);
                return;
            case Player.STATE_READY:
                LiveTvM3uPlaylist liveTvM3uPlaylist1 = this.playlist;
                liveTvM3uPlaylist1.handler.removeCallbacks(liveTvM3uPlaylist1.playStreamTask);
                return;
            default:
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int manifest) {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        LiveTvM3uPlaylist liveTvM3uPlaylist = this.playlist;
        // An error uses the same 50000 ms delay, so the task runs unless the player reaches READY
        // before then.
        liveTvM3uPlaylist.handler.postDelayed(liveTvM3uPlaylist.playStreamTask, 50000L);
    }
}
