/*
 * YouTube player listener for the M3U movies screen. When the player becomes ready it is stored on
 * the activity as trailerController, and each state change is passed to
 * AppHelpers.checkValueEquals together with the state names PLAYING, PAUSED and ENDED.
 */
package app.listeners;

import app.log.AppHelpers;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.torrezo.client.NormalMoviesM3u;

public final class M3uPlaybackHandler extends AbstractYouTubePlayerListener {
    public final NormalMoviesM3u activity;

    @Override
    public final void onReady(YouTubePlayer trailerPlayer) {
        NormalMoviesM3u normalMoviesM3u;
        normalMoviesM3u = this.activity;
        // Any player stored earlier is replaced, so the activity keeps the latest ready player.
        normalMoviesM3u.trailerController = trailerPlayer;
    }

    @Override
    public final void onStateChange(YouTubePlayer trailerPlayer, PlayerConstants.PlayerState playerState) {
        // The base listener runs first, before the state check.
        super.onStateChange(trailerPlayer, playerState);
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }

    public M3uPlaybackHandler(NormalMoviesM3u normalMoviesM3u) {
        this.activity = normalMoviesM3u;
    }
}
