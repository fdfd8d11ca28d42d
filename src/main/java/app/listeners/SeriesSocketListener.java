/*
 * Listens to the YouTube player for the series trailer. When the player is ready it is stored on
 * the activity as trailerController, so the activity holds no player until onReady fires. State
 * changes go to the base listener first and are then checked against the playing, paused and ended
 * states.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesStalkerII;

import app.log.AppHelpers;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class SeriesSocketListener extends AbstractYouTubePlayerListener {
    public final NormalSeriesStalkerII activity;
    @Override
    public final void onReady(YouTubePlayer player) {
        activity.trailerController = player;
    }


    @Override
    public final void onStateChange(YouTubePlayer player, PlayerState state) {
        super.onStateChange(player, state);
        AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
    }

    public SeriesSocketListener(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }
}
