package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

/**
 * Passes dialog dismissal on to the activity's static handler.
 */
public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    private final ExoM3uMoviesPlayerActivity activity;

    public PlayerDismissListener(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ExoM3uMoviesPlayerActivity.onDialogDismissed(activity);
    }
}
