/*
 * When the watched view gains focus, hides the season info layout and shows the episode info
 * layout; losing focus changes neither layout.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.SeriesNormalDetailsStalker;

public final class SeriesFocusListener4 implements View.OnFocusChangeListener {
    public final SeriesNormalDetailsStalker activity;

    public SeriesFocusListener4(SeriesNormalDetailsStalker seriesNormalDetailsStalker) {
        this.activity = seriesNormalDetailsStalker;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.seasonInfoLayout.setVisibility(View.GONE);
            this.activity.episodeInfoLayout.setVisibility(View.VISIBLE);
        }
    }
}
