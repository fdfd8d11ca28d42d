package app.listeners;

import app.log.AppHelpers;
import app.player.PlayerState;
import app.player.TrailerPlayer;
import app.player.listeners.PlayerEventAdapter;
import com.torrezo.client.NormalSeriesM3uII;

/**
 * Trailer listener for the NormalSeriesM3uII screen. Each bind replaces the player stored in the
 * activity's player field.
 */
public final class SeriesIIPlaybackHandler extends PlayerEventAdapter {
    public final NormalSeriesM3uII activity;

    @Override
    public final void bindPlayer(TrailerPlayer trailerPlayer) {
        NormalSeriesM3uII normalSeriesM3uII;
        normalSeriesM3uII = this.activity;
        normalSeriesM3uII.player = trailerPlayer;
    }

    @Override
    public final void onPlaybackState(TrailerPlayer trailerPlayer, PlayerState playerState) {
        super.onPlaybackState(trailerPlayer, playerState);
        // Base handling runs first. The result of the check against PLAYING, PAUSED and ENDED is
        // not used here.
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }

    public SeriesIIPlaybackHandler(NormalSeriesM3uII normalSeriesM3uII) {
        this.activity = normalSeriesM3uII;
    }
}
