/*
 * Mirrors one player's loading, buffering and error events onto the owner's progressBar4 and
 * wrongIcon4 views. Loading or buffering shows the progress bar, while finishing a load or
 * reaching the ready state hides it. An error shows the error icon and hides the bar.
 */
package app.multiscreen.listeners;

import android.view.View;

import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class M3uVisibilityListener implements Player.EventListener {
    public final m3u_multiscreen owner;

    public M3uVisibilityListener(final m3u_multiscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingChanged(final boolean isLoading) {
        View progressView;
        if (isLoading) {
            progressView = this.owner.progressBar4;
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView = this.owner.progressBar4;
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_BUFFERING and STATE_READY change the bar. Idle and ended return early and
        // leave its visibility as it was.
        if (playbackState != Player.STATE_BUFFERING) {
            if (playbackState != Player.STATE_READY) {
                return;
            }

            this.owner.progressBar4.setVisibility(View.GONE);
        } else {
            this.owner.progressBar4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // Nothing shown here hides the icon again, so once set it stays visible.
        this.owner.wrongIcon4.setVisibility(View.VISIBLE);
        this.owner.progressBar4.setVisibility(View.GONE);
    }
}
