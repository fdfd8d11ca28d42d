/*
 * Shows the controls icon only while the controls button is focused. When hidden, the icon still
 * keeps its layout space. The button's own state is checked, not the hasFocus argument.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class ExoM3uMoviesControlsFocusListener implements View.OnFocusChangeListener {
    public final ExoM3uMoviesPlayerActivity activity;

    public ExoM3uMoviesControlsFocusListener(ExoM3uMoviesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (activity.controlsButton.isFocused()) activity.controlsIcon.setVisibility(View.VISIBLE);
        else activity.controlsIcon.setVisibility(View.INVISIBLE);
    }
}
