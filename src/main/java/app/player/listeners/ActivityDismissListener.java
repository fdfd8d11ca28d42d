/*
 * Dialog dismiss listener bound to one movies player activity; when the dialog closes, it passes
 * that activity to the activity's static onDialogDismissed method and does nothing else.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener{
    public final ExoM3uMoviesPlayerActivity activity;
    public ActivityDismissListener(ExoM3uMoviesPlayerActivity moviesPlayerActivity) {
        this.activity=moviesPlayerActivity;
    }
    @Override
    public final void onDismiss(DialogInterface dialog) {
        ExoM3uMoviesPlayerActivity.onDialogDismissed(activity);
    }
}
