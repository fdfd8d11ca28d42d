/*
 * Focus listener that, when its view gains focus, hides the season info layout and shows the
 * episode info layout. Losing focus changes nothing, so the episode panel stays visible until
 * something else switches it back.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.series_season_page_formal_stalker;

public final class SeasonPageFocusListener implements View.OnFocusChangeListener {
    public final series_season_page_formal_stalker classhead_stalker;

    public SeasonPageFocusListener(series_season_page_formal_stalker classhead_stalker) {
        this.classhead_stalker = classhead_stalker;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            classhead_stalker.seasonInfoLayout.setVisibility(View.GONE);
            classhead_stalker.episodeInfoLayout.setVisibility(View.VISIBLE);
        }
    }
}
