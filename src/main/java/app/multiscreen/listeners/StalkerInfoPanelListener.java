/*
 * Mirrors ExoPlayer events onto progressBar1 and wrongIcon1 of the activity it holds, which is an
 * m3u_multiscreen despite the Stalker name. Loading and state callbacks both set the bar, so the
 * latest event decides its visibility. A playback error shows the icon and hides the bar.
 */
package app.multiscreen.listeners;

import android.view.View;

import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class StalkerInfoPanelListener implements Player.EventListener {

    public final m3u_multiscreen activity;

    public StalkerInfoPanelListener(m3u_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        activity.progressBar1.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Show the loading indicator for state 2, hide it for state 3
        if (playbackState == Player.STATE_BUFFERING) {
            activity.progressBar1.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            activity.progressBar1.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // The icon stays visible afterwards; no callback here hides it.
        activity.wrongIcon1.setVisibility(View.VISIBLE);
        activity.progressBar1.setVisibility(View.GONE);
    }
}
