package app.listeners;

import android.view.View;

import com.torrezo.client.TvGuideStalker;

import player.PlaybackTimeline;
import player.PlayerError;
import player.PlayerEvents;

/**
 * Reflects player state on the TV guide screen using the loading animation and the error view.
 */
public final class TvGuidePlayerListener implements PlayerEvents.PlayerEventListener {
    public final TvGuideStalker stalker;

    @Override
    public final void onTimelineChanged(PlaybackTimeline timeline, int reason) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerStateChanged(int playbackState, boolean playing) {
        switch (playbackState) {
            case 2:
                stalker.topFrame.setVisibility(View.VISIBLE);
                stalker.loadingAnimation.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                stalker.loadingAnimation.setVisibility(View.INVISIBLE);
                break;
            // Other states return here, so the error view keeps its current visibility.
            default:
                return;
        }
        // Hidden only for states 2, 3 and 4.
        stalker.errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPlayerError(PlayerError error) {
        stalker.loadingAnimation.setVisibility(View.INVISIBLE);
        stalker.errorView.setVisibility(View.VISIBLE);
    }

    public TvGuidePlayerListener(TvGuideStalker stalker) {
        this.stalker = stalker;
    }
}
