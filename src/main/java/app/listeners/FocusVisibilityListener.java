/*
 * When the watched view gains focus, shows the activity's season info panel and removes the
 * episode info panel from layout; losing focus leaves both panels as they are.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.series_season_page_formal_stalker;

public final class FocusVisibilityListener implements View.OnFocusChangeListener {
    public final series_season_page_formal_stalker activity;

    public FocusVisibilityListener(series_season_page_formal_stalker activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            activity.seasonInfoLayout.setVisibility(View.VISIBLE);
            activity.episodeInfoLayout.setVisibility(View.GONE);
        }
    }
}
