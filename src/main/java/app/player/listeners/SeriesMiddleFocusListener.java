/*
 * Keeps the middle indicator image of the ExoPlayer TV series activity in step with focus on the
 * middle button: visibility 0 while focused, 4 otherwise.
 */
package app.player.listeners;

import android.view.View;
import android.widget.ImageView;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class SeriesMiddleFocusListener implements View.OnFocusChangeListener {

    public final ExoTvSeriesPlayerActivity activity;

    public SeriesMiddleFocusListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView indicator;
        int visibility;
        // Reads the button's own focus state rather than hasFocus, so the indicator follows the
        // middle button whichever view this listener is attached to.
        if (activity.middleButton.isFocused()) {
            indicator = activity.middleIndicator;
            visibility = 0;
        } else {
            indicator = activity.middleIndicator;
            visibility = 4;
        }
        indicator.setVisibility(visibility);
    }
}
