package app.listeners;

import com.torrezo.client.LiveTvM3uPlaylist;

/**
 * Arms and cancels the playlist's delayed playStreamTask as the player changes state or fails.
 */
public final class LiveTvPlaybackListener implements p3.f0_2.a_2 {
    public final LiveTvM3uPlaylist playlist;

    public LiveTvPlaybackListener(LiveTvM3uPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public final void d(boolean isLoading) {
    }

    @Override
    public final void o(int playbackState, boolean playWhenReady) {
        // State 2 schedules playStreamTask 50 000 ms ahead. State 3 removes every pending post of
        // it, so the task only runs if state 3 doesn't arrive in time.
        switch (playbackState) {
            case 2:
                LiveTvM3uPlaylist liveTvM3uPlaylist = this.playlist;
                liveTvM3uPlaylist.handler.postDelayed(liveTvM3uPlaylist.playStreamTask, 50000L);
                return;
            case 3:
                LiveTvM3uPlaylist liveTvM3uPlaylist1 = this.playlist;
                liveTvM3uPlaylist1.handler.removeCallbacks(liveTvM3uPlaylist1.playStreamTask);
                return;
            default:
        }
    }

    @Override
    public final void h(p3.l0_2 timeline, int manifest) {
    }

    @Override
    public final void y(p3.h_2 error) {
        // An error schedules the same 50-second playStreamTask.
        LiveTvM3uPlaylist liveTvM3uPlaylist = this.playlist;
        liveTvM3uPlaylist.handler.postDelayed(liveTvM3uPlaylist.playStreamTask, 50000L);
    }
}
