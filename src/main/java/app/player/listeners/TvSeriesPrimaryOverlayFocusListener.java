/*
 * Shows the subtitle tooltip only while the subtitle button is focused. It reads the button's own
 * focus instead of hasFocus, so the result is the same whichever view fires it.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

public final class TvSeriesPrimaryOverlayFocusListener implements View.OnFocusChangeListener {

    private final VlcTvSeriesPlayerActivity activity;

    public TvSeriesPrimaryOverlayFocusListener(VlcTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // INVISIBLE, not GONE, keeps the tooltip's layout space, so the other controls do not
        // move.
        this.activity.subtitleTooltip.setVisibility(this.activity.subtitleButton.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
