/*
 * Shows backTooltipImg while movieBack holds focus and hides it otherwise, reading movieBack
 * directly rather than the callback arguments.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

public final class VlcM3uControlsFocusListener implements View.OnFocusChangeListener {
    public final VlcM3uMoviesPlayerActivity activity;

    public VlcM3uControlsFocusListener(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (activity.movieBack.isFocused()) {
            activity.backTooltipImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tooltip's layout space so nearby views stay in place.
            activity.backTooltipImg.setVisibility(View.INVISIBLE);
        }
    }
}
