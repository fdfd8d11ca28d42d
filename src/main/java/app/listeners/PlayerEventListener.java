package app.listeners;

import app.log.AppHelpers;
import com.torrezo.client.NormalMoviesM3uII;

public final class PlayerEventListener extends b9.a_2 {
    public final NormalMoviesM3uII activity;

    public PlayerEventListener(NormalMoviesM3uII normalMoviesM3uII) {
        this.activity = normalMoviesM3uII;
    }

    /**
     * Keeps the given player on the activity as trailerController.
     */
    @Override
    public final void c(a9.e_2 trailerPlayer) {
        this.activity.trailerController = trailerPlayer;
    }

    @Override
    public final void e(a9.e_2 trailerPlayer, a9.d playerState) {
        // Superclass handling runs before the state is checked against PLAYING, PAUSED and ENDED.
        super.e(trailerPlayer, playerState);
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }
}
