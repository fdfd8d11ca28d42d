/*
 * Shows subtitleIcon only while the activity's subtitleInput is focused; the check ignores which
 * view fired the callback, so it gives the same answer wherever the listener is attached.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class ExoTvSeriesSubtitleFocusListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSeriesSubtitleFocusListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (activity.subtitleInput.isFocused()) {
            activity.subtitleIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space reserved in the layout.
            activity.subtitleIcon.setVisibility(View.INVISIBLE);
        }
    }
}
