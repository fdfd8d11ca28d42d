/*
 * When the attached view gains focus, shows the season info layout and hides the episode one;
 * losing focus changes nothing, so the last shown layout stays.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.SeriesNormalDetailsM3u;

public final class SeriesFocusListener implements View.OnFocusChangeListener {

    public final SeriesNormalDetailsM3u activity;

    public SeriesFocusListener(SeriesNormalDetailsM3u activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.seasonInfoLayout.setVisibility(View.VISIBLE);
            activity.epInfoLayout.setVisibility(View.GONE);
        }
    }
}
