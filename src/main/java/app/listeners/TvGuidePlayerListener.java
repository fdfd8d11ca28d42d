/*
 * Maps ExoPlayer events onto the TV guide overlay. Buffering shows topFrame and the loading
 * animation, ready or ended hides the animation, and a player error hides the animation and shows
 * errorView. Each of those three playback states also hides errorView; any other state leaves the
 * views unchanged.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.TvGuideStalker;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;


public final class TvGuidePlayerListener implements Player.EventListener {
    public final TvGuideStalker stalker;

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playing, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // topFrame is only ever made visible here; this listener never hides it.
                stalker.topFrame.setVisibility(View.VISIBLE);
                stalker.loadingAnimation.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
            case Player.STATE_ENDED:
                stalker.loadingAnimation.setVisibility(View.INVISIBLE);
                break;
            default:
                // Other states, such as idle, return before the line below, so an errorView shown
                // after an error stays visible.
                return;
        }
        stalker.errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        stalker.loadingAnimation.setVisibility(View.INVISIBLE);
        stalker.errorView.setVisibility(View.VISIBLE);
    }

    public TvGuidePlayerListener(TvGuideStalker stalker) {
        this.stalker = stalker;
    }
}
