/*
 * Shows the favourite tooltip only while the favourite button is focused, and hides it otherwise
 * while keeping its space. The check uses the button's own state rather than hasFocus.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

public final class VlcTvSeriesFocusListener implements View.OnFocusChangeListener {
    public final VlcTvSeriesPlayerActivity activity;

    public VlcTvSeriesFocusListener(VlcTvSeriesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (activity.favouriteButton.isFocused()) activity.favTooltip.setVisibility(View.VISIBLE);
        else activity.favTooltip.setVisibility(View.INVISIBLE);
    }
}
