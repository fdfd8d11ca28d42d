package app.listeners;

import app.log.AppHelpers;
import app.player.PlayerState;
import app.player.TrailerPlayer;
import app.player.listeners.PlayerEventAdapter;
import com.torrezo.client.NormalMoviesStalkerII;

/**
 * Trailer listener for the NormalMoviesStalkerII screen. Each bind replaces the player stored in
 * activeTrailerPlayer.
 */
public final class StalkerIIPlaybackHandler extends PlayerEventAdapter {
    public final NormalMoviesStalkerII activity;

    @Override
    public final void bindPlayer(TrailerPlayer trailerPlayer) {
        NormalMoviesStalkerII normalMoviesStalkerII;
        normalMoviesStalkerII = this.activity;
        normalMoviesStalkerII.activeTrailerPlayer = trailerPlayer;
    }

    @Override
    public final void onPlaybackState(TrailerPlayer trailerPlayer, PlayerState playerState) {
        super.onPlaybackState(trailerPlayer, playerState);
        // Base handling runs first. The result of the check against PLAYING, PAUSED and ENDED is
        // not used here.
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }

    public StalkerIIPlaybackHandler(NormalMoviesStalkerII normalMoviesStalkerII) {
        this.activity = normalMoviesStalkerII;
    }
}
