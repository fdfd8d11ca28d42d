package app.listeners;

import app.log.AppHelpers;
import com.torrezo.client.NormalMoviesStalker;

public final class StalkerPlayerListener2 extends b9.a_2 {
    public final NormalMoviesStalker stalker;

    public StalkerPlayerListener2(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void c(a9.e_2 p) {
        // Keeps the player so the activity can control the trailer later.
        stalker.trailerPlayer = p;
    }

    @Override
    public final void e(a9.e_2 p, a9.d state) {
        super.e(p, state);
        // Checks the new state against PLAYING, PAUSED and ENDED.
        AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
    }
}
