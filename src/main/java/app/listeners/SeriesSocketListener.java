package app.listeners;

import com.torrezo.client.NormalSeriesStalkerII;

import app.log.AppHelpers;
import player.PlayerEventAdapter;
import player.PlayerState;
import player.TrailerPlayer;

/**
 * Hands the ready player to the activity as trailerController.
 */
public final class SeriesSocketListener extends PlayerEventAdapter {
    public final NormalSeriesStalkerII activity;
    @Override
    public final void onPlayerReady(TrailerPlayer player) {
        activity.trailerController = player;
    }


    @Override
    public final void onStateChanged(TrailerPlayer player, PlayerState state) {
        // The base handling runs before the state check.
        super.onStateChanged(player, state);
        AppHelpers.checkState(state, "PLAYING", "PAUSED", "ENDED");
    }

    public SeriesSocketListener(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }
}
