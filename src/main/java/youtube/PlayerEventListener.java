/*
 * Resizes a YouTube player view when fullscreen changes: it fills its parent on entering
 * fullscreen and wraps its content on leaving.
 */
package youtube;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerEventListener implements FullscreenListener {
    public final YouTubePlayerView playerView;

    public PlayerEventListener(YouTubePlayerView youTubePlayerView) {
        this.playerView = youTubePlayerView;
    }

    @Override
    public final void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
        // The player is made to fill its parent while fullscreen is on.
        this.playerView.matchParent();
    }

    @Override
    public final void onExitFullscreen() {
        // Back to wrapping its content once fullscreen ends.
        this.playerView.wrapContent();
    }
}
