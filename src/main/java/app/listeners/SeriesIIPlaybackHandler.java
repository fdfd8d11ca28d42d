/*
 * YouTube player listener for the NormalSeriesM3uII screen. When the player is ready it is stored
 * in the activity's player field. On every state change it calls the base handler, then
 * AppHelpers.checkValueEquals with the state and the names PLAYING, PAUSED and ENDED.
 */
package app.listeners;

import app.log.AppHelpers;
import com.torrezo.client.NormalSeriesM3uII;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class SeriesIIPlaybackHandler extends AbstractYouTubePlayerListener {
    public final NormalSeriesM3uII activity;

    @Override
    public final void onReady(YouTubePlayer trailerPlayer) {
        NormalSeriesM3uII normalSeriesM3uII;
        normalSeriesM3uII = this.activity;
        // Any player stored earlier is replaced, so the activity keeps the latest ready player.
        normalSeriesM3uII.player = trailerPlayer;
    }

    @Override
    public final void onStateChange(YouTubePlayer trailerPlayer, PlayerState playerState) {
        super.onStateChange(trailerPlayer, playerState);
        AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
    }

    public SeriesIIPlaybackHandler(NormalSeriesM3uII normalSeriesM3uII) {
        this.activity = normalSeriesM3uII;
    }
}
