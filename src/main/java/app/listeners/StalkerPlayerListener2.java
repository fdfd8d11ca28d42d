/*
 * YouTube player listener for NormalMoviesStalker. onReady stores the player in the activity's
 * trailerPlayer field. onStateChange first runs the base handler, then passes the new state and
 * the names PLAYING, PAUSED and ENDED to AppHelpers.checkValueEquals.
 */
package app.listeners;

import app.log.AppHelpers;
import com.torrezo.client.NormalMoviesStalker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class StalkerPlayerListener2 extends AbstractYouTubePlayerListener {
    public final NormalMoviesStalker stalker;

    public StalkerPlayerListener2(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onReady(YouTubePlayer p) {
        // trailerPlayer is set only once the player reports ready, and this listener never writes
        // it before then.
        stalker.trailerPlayer = p;
    }

    @Override
    public final void onStateChange(YouTubePlayer p, PlayerState state) {
        super.onStateChange(p, state);
        AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
    }
}
