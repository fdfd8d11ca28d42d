/*
 * Shows the back tooltip only while the back button holds focus, and hides it otherwise. The check
 * reads the button itself rather than hasFocus, so any watched view can trigger it.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

public final class TvSeriesQuaternaryOverlayFocusListener implements View.OnFocusChangeListener {

    private final VlcTvSeriesPlayerActivity activity;

    public TvSeriesQuaternaryOverlayFocusListener(VlcTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // INVISIBLE keeps the space reserved, so hiding the tooltip never shifts the surrounding
        // layout.
        this.activity.backTooltip.setVisibility(this.activity.backButton.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }

}
