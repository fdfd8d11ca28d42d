package app.listeners;

import app.log.AppHelpers;
import app.player.PlayerState;
import app.player.TrailerPlayer;
import app.player.listeners.PlayerEventAdapter;
import com.torrezo.client.NormalMoviesM3u;

/**
 * Trailer listener for the M3u movies screen; each bind stores the player in the activity's
 * trailerController, replacing any earlier one.
 */
public final class M3uPlaybackHandler extends PlayerEventAdapter {
    public final NormalMoviesM3u activity;

    @Override
    public final void bindPlayer(TrailerPlayer trailerPlayer) {
        NormalMoviesM3u normalMoviesM3u;
        normalMoviesM3u = this.activity;
        normalMoviesM3u.trailerController = trailerPlayer;
    }

    @Override
    public final void onPlaybackState(TrailerPlayer trailerPlayer, PlayerState playerState) {
        super.onPlaybackState(trailerPlayer, playerState);
        // Base-class handling runs first; the result of the state check against PLAYING, PAUSED
        // and ENDED is not used here.
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }

    public M3uPlaybackHandler(NormalMoviesM3u normalMoviesM3u) {
        this.activity = normalMoviesM3u;
    }
}
