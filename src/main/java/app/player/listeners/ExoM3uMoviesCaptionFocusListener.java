/*
 * Shows the caption icon only while the caption button is focused. When hidden, the icon still
 * keeps its layout space. The button's own focus state is read instead of the hasFocus argument.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class ExoM3uMoviesCaptionFocusListener implements View.OnFocusChangeListener {
    public final ExoM3uMoviesPlayerActivity activity;

    public ExoM3uMoviesCaptionFocusListener(ExoM3uMoviesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (activity.captionButton.isFocused()) activity.captionIcon.setVisibility(View.VISIBLE);
        else activity.captionIcon.setVisibility(View.INVISIBLE);
    }
}
