/*
 * Shows the menu tooltip only while the menu button is focused. It reads that button's focus, not
 * hasFocus, so the outcome is the same for whichever view fires the event.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

public final class TvSeriesTertiaryOverlayFocusListener implements View.OnFocusChangeListener {

    private final VlcTvSeriesPlayerActivity activity;

    public TvSeriesTertiaryOverlayFocusListener(VlcTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // INVISIBLE rather than GONE leaves the tooltip's space in the layout, so nearby views
        // stay put.
        this.activity.menuTooltip.setVisibility(this.activity.menuButton.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
