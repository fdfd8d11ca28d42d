/*
 * Passes the dismissal of a dialog in the ExoPlayer movies activity to that activity's static
 * onMenuDismissed hook, with the activity given at construction.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class M3uDismissListener2 implements DialogInterface.OnDismissListener {

    public final ExoM3uMoviesPlayerActivity activity;

    public M3uDismissListener2(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ExoM3uMoviesPlayerActivity.onMenuDismissed(activity);
    }
}
