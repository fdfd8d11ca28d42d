/*
 * Shows the activity's secondary icon only while its secondary button holds focus, and hides it
 * otherwise.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class ExoM3uSecondaryFocusListener implements View.OnFocusChangeListener {
    public final ExoM3uMoviesPlayerActivity activity;

    public ExoM3uSecondaryFocusListener(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Reads the button's own focus state instead of hasFocus, so the icon follows that button
        // whichever view the listener is attached to; INVISIBLE keeps the icon's layout space.
        this.activity.secondaryIcon.setVisibility(this.activity.secondaryButton.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
