/*
 * Runs when a dialog on the M3U movie activity closes: it resets playback if an action is pending,
 * then makes the overlay visible again if it was hidden.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class M3uDismissListener implements DialogInterface.OnDismissListener {
    public final ExoM3uMoviesPlayerActivity activity;

    public M3uDismissListener(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // resetPlayback runs only when pendingAction is set; a null leaves playback as it is.
        if (activity.pendingAction != null) {
            ExoM3uMoviesPlayerActivity.resetPlayback(activity);
        }
        if (activity.overlayView != null) {
            try {
                // Only INVISIBLE is undone here; an overlay set to GONE stays gone.
                if (activity.overlayView.getVisibility() == View.INVISIBLE) {
                    activity.overlayView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
