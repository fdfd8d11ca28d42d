/*
 * Routes sound to the third tile when it gains focus and draws the selector background around it.
 * All four player references are fetched from the owner on each call, so the listener follows
 * whatever players exist at that moment. Losing focus removes the background but does not touch
 * any volume.
 */
package app.multiscreen.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.R;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Focus listener for the third tile: on gaining focus the third player gets setVolume(1.0F) and the other
 * three get setVolume(0.0F). Players that are still null are skipped.
 */
public final class M3uFocusOnG implements View.OnFocusChangeListener {
    /**
     * Screen whose player fields are read on every event; nothing is cached in this listener.
     */
    public final m3u_multiscreen owner;

    public M3uFocusOnG(final m3u_multiscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        Drawable background;
        if (hasFocus) {
            final SimpleExoPlayer secondPlayer = this.owner.secondPlayer;
            if (secondPlayer != null) {
                secondPlayer.setVolume(0.0F);
            }

            final SimpleExoPlayer fourthPlayer = this.owner.fourthPlayer;
            if (fourthPlayer != null) {
                fourthPlayer.setVolume(0.0F);
            }

            final SimpleExoPlayer firstPlayer = this.owner.firstPlayer;
            if (firstPlayer != null) {
                firstPlayer.setVolume(0.0F);
            }

            final SimpleExoPlayer thirdPlayer = this.owner.thirdPlayer;
            if (thirdPlayer != null) {
                thirdPlayer.setVolume(1.0F);
            }

            // Shared selector drawable from the owner's resources. It is replaced by null in the
            // else branch when this tile loses focus.
            background = owner.getResources().getDrawable(R.drawable.player_selector_multiscreen);
        } else {
            background = null;
        }

        v.setBackground(background);
    }
}
