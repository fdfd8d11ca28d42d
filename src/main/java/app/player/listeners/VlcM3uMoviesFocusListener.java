/*
 * Shows the audio tooltip image only while the movie's audio track button is focused, and hides it
 * otherwise. The button's own focus state is checked, not hasFocus.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

public final class VlcM3uMoviesFocusListener implements View.OnFocusChangeListener {
    public final VlcM3uMoviesPlayerActivity activity;

    public VlcM3uMoviesFocusListener(VlcM3uMoviesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (activity.movieAudioTrack.isFocused()) activity.audioTooltipImg.setVisibility(View.VISIBLE);
        else activity.audioTooltipImg.setVisibility(View.INVISIBLE);
    }
}
