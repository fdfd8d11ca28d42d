package youtube;

import player.PlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Forwards activation changes to the wrapped YouTubePlayerView. Each callback makes one call and
 * keeps no state.
 */
public final class PlayerEventListener implements PlayerListener {
    public final YouTubePlayerView playerView;

    public PlayerEventListener(YouTubePlayerView youTubePlayerView) {
        this.playerView = youTubePlayerView;
    }

    @Override
    public final void onActivated() {
        this.playerView.c.b();
    }

    @Override
    public final void onDeactivated() {
        this.playerView.c.a();
    }
}
