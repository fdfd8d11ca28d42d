package app.listeners;

import com.torrezo.client.OnAirPlayActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * Keeps the screen's player state for its key handling (PlayerKeyListener2): the ready player,
 * whether it plays (isLoading), the current second (touchStartX) and the duration (touchStartY).
 */
public final class PlayerReadyListener extends AbstractYouTubePlayerListener {
    public final OnAirPlayActivity activity;

    public PlayerReadyListener(OnAirPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        OnAirPlayActivity.currentPlayer = youTubePlayer;
    }

    @Override
    public final void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
        this.activity.isLoading = state == PlayerState.PLAYING;
    }

    @Override
    public final void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        this.activity.touchStartX = second;
    }

    @Override
    public final void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        this.activity.touchStartY = duration;
    }
}
