/*
 * Shows the favourite tooltip image only while the favourite control is focused. It checks that
 * control's own focus rather than hasFocus, so the result does not depend on which view fired the
 * event.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

public final class M3uMoviesPrimaryOverlayFocusListener implements View.OnFocusChangeListener {

    private final VlcM3uMoviesPlayerActivity activity;

    public M3uMoviesPrimaryOverlayFocusListener(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // INVISIBLE rather than GONE keeps the tooltip's layout space, so nearby views do not
        // shift.
        this.activity.favTooltipImg.setVisibility(this.activity.movieFavourite.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
