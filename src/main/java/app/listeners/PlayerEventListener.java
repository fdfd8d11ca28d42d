/*
 * Stores the trailer player in the activity's trailerController when the player reports ready, so
 * the activity can control the trailer after setup. State changes go to the base class first, then
 * to AppHelpers.checkValueEquals with the names PLAYING, PAUSED and ENDED.
 */
package app.listeners;

import app.log.AppHelpers;
import com.torrezo.client.NormalMoviesM3uII;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class PlayerEventListener extends AbstractYouTubePlayerListener {
    public final NormalMoviesM3uII activity;

    public PlayerEventListener(NormalMoviesM3uII normalMoviesM3uII) {
        this.activity = normalMoviesM3uII;
    }

    @Override
    public final void onReady(YouTubePlayer trailerPlayer) {
        // This listener assigns trailerController only here, when the player becomes ready.
        this.activity.trailerController = trailerPlayer;
    }

    @Override
    public final void onStateChange(YouTubePlayer trailerPlayer, PlayerState playerState) {
        super.onStateChange(trailerPlayer, playerState);
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }
}
