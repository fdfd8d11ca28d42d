/*
 * Shows the aspect tooltip only while the zoom button has focus. Because it checks that button and
 * not hasFocus, the outcome does not depend on the view that changed focus.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

public final class TvSeriesSecondaryOverlayFocusListener implements View.OnFocusChangeListener {

    private final VlcTvSeriesPlayerActivity activity;

    public TvSeriesSecondaryOverlayFocusListener(VlcTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Hiding with INVISIBLE keeps the tooltip's layout space, so the other controls stay in
        // place.
        this.activity.aspectTooltip.setVisibility(this.activity.zoomButton.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
