/*
 * Focus listener for the M3U series details screen. When the watched view gains focus, the season
 * info panel is removed from the layout and the episode info panel is shown; losing focus changes
 * nothing.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.SeriesNormalDetailsM3u;

public final class SeriesFocusListener2 implements View.OnFocusChangeListener {

    public final SeriesNormalDetailsM3u seriesActivity;

    public SeriesFocusListener2(SeriesNormalDetailsM3u m3u) {
        this.seriesActivity = m3u;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            seriesActivity.seasonInfoLayout.setVisibility(View.GONE);
            seriesActivity.epInfoLayout.setVisibility(View.VISIBLE);
        }
    }
}
