/*
 * Turns ExoPlayer events into updates of the progressBar2 and wrongIcon2 views on the M3U
 * multiscreen activity. Loading changes and playback states both set progressBar2, so whichever
 * event arrives last decides whether it shows. A playback error shows wrongIcon2 and hides the
 * bar.
 */
package app.multiscreen.listeners;

import android.view.View;

import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class M3uInfoPanelListener implements Player.EventListener {

    public final m3u_multiscreen activity;

    public M3uInfoPanelListener(m3u_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        activity.progressBar2.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Show the loading indicator for state 2, hide it for state 3
        if (playbackState == Player.STATE_BUFFERING) {
            activity.progressBar2.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            activity.progressBar2.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // The error icon is only ever made visible here; nothing in this listener hides it again.
        activity.wrongIcon2.setVisibility(View.VISIBLE);
        activity.progressBar2.setVisibility(View.GONE);
    }
}
