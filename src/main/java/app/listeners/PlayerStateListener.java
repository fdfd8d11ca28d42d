/*
 * Mirrors ExoPlayer state on the TV guide preview. Buffering shows the top frame and the loading
 * animation, ready or ended hides the animation, and a player error hides the animation and shows
 * the error view.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.TvGuideM3u;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

public final class PlayerStateListener implements Player.EventListener {
    private final TvGuideM3u guide;

    public PlayerStateListener(TvGuideM3u guide) {
        this.guide = guide;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                guide.topFrame.setVisibility(View.VISIBLE);
                guide.animationView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
            case Player.STATE_ENDED:
                guide.animationView.setVisibility(View.INVISIBLE);
                break;
            // STATE_IDLE and any other state return here, leaving the error view as it is.
            default:
                return;
        }
        // Reached only for buffering, ready and ended, so a stream that recovers hides an earlier
        // error view.
        guide.errorPlayerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        guide.animationView.setVisibility(View.INVISIBLE);
        guide.errorPlayerView.setVisibility(View.VISIBLE);
    }
}
