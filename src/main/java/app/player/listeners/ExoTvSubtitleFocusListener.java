/*
 * Shows focusIndicator only while the activity's focusableView holds focus, reading that view
 * directly rather than the callback arguments.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class ExoTvSubtitleFocusListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSubtitleFocusListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (activity.focusableView.isFocused()) {
            activity.focusIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space in the layout while it is hidden.
            activity.focusIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
