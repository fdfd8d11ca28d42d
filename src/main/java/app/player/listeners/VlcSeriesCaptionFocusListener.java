/*
 * Shows the audio tooltip only while the audio track button is focused, and hides it otherwise
 * while keeping its space. The check uses the button's own state rather than hasFocus.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

public final class VlcSeriesCaptionFocusListener implements View.OnFocusChangeListener {
    public final VlcTvSeriesPlayerActivity activity;

    public VlcSeriesCaptionFocusListener(VlcTvSeriesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (activity.audioTrackButton.isFocused()) activity.audioTooltip.setVisibility(View.VISIBLE);
        else activity.audioTooltip.setVisibility(View.INVISIBLE);
    }
}
