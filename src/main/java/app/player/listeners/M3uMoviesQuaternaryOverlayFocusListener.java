/*
 * Shows the menu tooltip image only while the movie menu control holds focus, and hides it
 * otherwise. The check reads the control itself, not hasFocus, so any view may fire it.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

public final class M3uMoviesQuaternaryOverlayFocusListener implements View.OnFocusChangeListener {

    private final VlcM3uMoviesPlayerActivity activity;

    public M3uMoviesQuaternaryOverlayFocusListener(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // INVISIBLE keeps the image's space in the layout, so hiding it never moves the other
        // overlay views.
        this.activity.menuTooltipImg.setVisibility(this.activity.movieMenu.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }

}
