/*
 * Shows searchIcon while the activity's searchInput holds focus and hides it otherwise, reading
 * searchInput itself rather than the callback's view or hasFocus.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class ExoTvSeriesControlsFocusListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSeriesControlsFocusListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (activity.searchInput.isFocused()) {
            activity.searchIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space, so nearby views do not shift as focus
            // moves.
            activity.searchIcon.setVisibility(View.INVISIBLE);
        }
    }
}
