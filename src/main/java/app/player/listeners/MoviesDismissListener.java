/*
 * Calls the ExoPlayer movies activity's static onMenuDismissed with the stored activity whenever
 * its dialog is dismissed, however that happens.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class MoviesDismissListener implements DialogInterface.OnDismissListener {

    public final ExoM3uMoviesPlayerActivity activity;

    public MoviesDismissListener(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ExoM3uMoviesPlayerActivity.onMenuDismissed(activity);
    }
}
