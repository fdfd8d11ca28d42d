package app.listeners;

import app.log.AppHelpers;

import com.torrezo.client.NormalSeriesM3u;

public final class SeriesPlayerListener
        extends b9.a_2 {
    public final NormalSeriesM3u activity;


    public SeriesPlayerListener(NormalSeriesM3u activity) {
        this.activity = activity;
    }

    @Override
    public void c(a9.e_2 trailerPlayer) {
        // Keeps the player passed to c on the activity as trailerPlayer.
        activity.trailerPlayer = trailerPlayer;
    }

    @Override
    public void e(a9.e_2 trailerPlayer, a9.d playerState) {
        // The superclass handles the state first. The state is then checked against PLAYING,
        // PAUSED and ENDED.
        super.e(trailerPlayer, playerState);
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }
}
