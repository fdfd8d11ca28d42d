/*
 * YouTube player listener for the NormalMoviesStalkerII screen. When the player is ready it is
 * stored as the activity's activeTrailerPlayer. On every state change it calls the base handler,
 * then AppHelpers.checkValueEquals with the state and the names PLAYING, PAUSED and ENDED.
 */
package app.listeners;

import app.log.AppHelpers;
import com.torrezo.client.NormalMoviesStalkerII;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class StalkerIIPlaybackHandler extends AbstractYouTubePlayerListener {
    public final NormalMoviesStalkerII activity;

    @Override
    public final void onReady(YouTubePlayer trailerPlayer) {
        NormalMoviesStalkerII normalMoviesStalkerII;
        normalMoviesStalkerII = this.activity;
        // Any player stored earlier is replaced, so the activity keeps the latest ready player.
        normalMoviesStalkerII.activeTrailerPlayer = trailerPlayer;
    }

    @Override
    public final void onStateChange(YouTubePlayer trailerPlayer, PlayerState playerState) {
        super.onStateChange(trailerPlayer, playerState);
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }

    public StalkerIIPlaybackHandler(NormalMoviesStalkerII normalMoviesStalkerII) {
        this.activity = normalMoviesStalkerII;
    }
}
