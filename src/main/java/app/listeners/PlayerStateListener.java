package app.listeners;

import android.view.View;

import com.torrezo.client.TvGuideM3u;

/**
 * Maps player callbacks to the guide's loading animation and error view.
 */
public final class PlayerStateListener implements p3.f0_2.a_2 {
    private final TvGuideM3u guide;

    public PlayerStateListener(TvGuideM3u guide) {
        this.guide = guide;
    }

    @Override
    public void d(boolean isLoading) {
    }

    @Override
    public void o(int playbackState, boolean playWhenReady) {
        // State 2 shows the loading animation, and states 3 and 4 hide it. Any other state returns
        // early, so the error view keeps its visibility.
        switch (playbackState) {
            case 2:
                guide.topFrame.setVisibility(View.VISIBLE);
                guide.animationView.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                guide.animationView.setVisibility(View.INVISIBLE);
                break;
            default:
                return;
        }
        guide.errorPlayerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void h(p3.l0_2 timeline, int reason) {
    }

    @Override
    public void y(p3.h_2 error) {
        // An error replaces the loading animation with the error view.
        guide.animationView.setVisibility(View.INVISIBLE);
        guide.errorPlayerView.setVisibility(View.VISIBLE);
    }
}
