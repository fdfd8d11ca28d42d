/*
 * YouTube player listener for NormalSeriesM3u. It hands the ready player to the activity. On each
 * state change it runs the base implementation first, then passes the new state and the names
 * "PLAYING", "PAUSED" and "ENDED" to AppHelpers.checkValueEquals, leaving its result unused.
 */
package app.listeners;

import app.log.AppHelpers;

import com.torrezo.client.NormalSeriesM3u;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class SeriesPlayerListener
        extends AbstractYouTubePlayerListener {
    public final NormalSeriesM3u activity;


    public SeriesPlayerListener(NormalSeriesM3u activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer trailerPlayer) {
        // Keeps the player passed to onReady on the activity as trailerPlayer.
        activity.trailerPlayer = trailerPlayer;
    }

    @Override
    public void onStateChange(YouTubePlayer trailerPlayer, PlayerState playerState) {
        super.onStateChange(trailerPlayer, playerState);
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }
}
