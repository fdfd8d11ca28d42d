/*
 * When the watched view gains focus, shows the activity's season info layout and hides its episode
 * info layout. Losing focus changes nothing, so the season panel stays shown until other code
 * switches it.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.SeriesNormalDetailsStalker;

public final class SeriesFocusListener3 implements View.OnFocusChangeListener {
    private final SeriesNormalDetailsStalker activity;

    public SeriesFocusListener3(SeriesNormalDetailsStalker activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            activity.seasonInfoLayout.setVisibility(View.VISIBLE);
            activity.episodeInfoLayout.setVisibility(View.GONE);
        }

    }
}
