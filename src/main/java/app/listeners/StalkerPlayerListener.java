package app.listeners;

import com.torrezo.client.NormalSeriesStalker;

import app.log.AppHelpers;

public final class StalkerPlayerListener extends b9.a_2 {

    private final NormalSeriesStalker stalker;

    public StalkerPlayerListener(NormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void c(a9.e_2 youTubePlayer) {
        // The player is kept on the activity as trailerController for later use.
        stalker.trailerController = youTubePlayer;
    }

    @Override
    public final void e(a9.e_2 youTubePlayer, a9.d state) {
        super.e(youTubePlayer, state);
        AppHelpers.matchPlayerState(state, "PLAYING", "PAUSED", "ENDED");
    }
}
