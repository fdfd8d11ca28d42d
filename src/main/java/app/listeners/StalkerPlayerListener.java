/*
 * YouTube player listener for the series screen: when the player is ready it is stored as the
 * screen's trailerController. State changes go to the base class first and are then checked by
 * AppHelpers.checkValueEquals against PLAYING, PAUSED and ENDED.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesStalker;

import app.log.AppHelpers;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class StalkerPlayerListener extends AbstractYouTubePlayerListener {

    private final NormalSeriesStalker stalker;

    public StalkerPlayerListener(NormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        // This listener sets trailerController only here, so it stays unset by this class until
        // the player reports ready.
        stalker.trailerController = youTubePlayer;
    }

    @Override
    public final void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
        super.onStateChange(youTubePlayer, state);
        AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
    }
}
