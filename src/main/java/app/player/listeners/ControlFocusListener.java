/*
 * Shows the activity's focus indicator while focusTarget holds focus and hides it otherwise, on
 * each focus change of the view it is attached to.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class ControlFocusListener implements View.OnFocusChangeListener {
    public final ExoM3uMoviesPlayerActivity activity;

    public ControlFocusListener(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The result depends only on focusTarget, not on v or hasFocus, whichever view fired the
        // event; INVISIBLE keeps the indicator's layout space.
        if (activity.focusTarget.isFocused()) {
            activity.focusIndicator.setVisibility(View.VISIBLE);
        } else {
            activity.focusIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
