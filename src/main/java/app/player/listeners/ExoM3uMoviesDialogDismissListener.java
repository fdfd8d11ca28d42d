/*
 * Forwards the dismissal of the dialog it is attached to to
 * ExoM3uMoviesPlayerActivity.onDialogDismissed for the stored activity. The dismissed dialog
 * itself is not used.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class ExoM3uMoviesDialogDismissListener implements DialogInterface.OnDismissListener {
  public final ExoM3uMoviesPlayerActivity activity;
  
  public ExoM3uMoviesDialogDismissListener(ExoM3uMoviesPlayerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {
    ExoM3uMoviesPlayerActivity.onDialogDismissed(this.activity);
  }
}
