/*
 * Calls ExoM3uMoviesPlayerActivity.onDialogDismissed with the activity given at construction
 * whenever its dialog is dismissed, and ignores which dialog it was.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class ExoM3uMoviesDismissListener implements DialogInterface.OnDismissListener {
  public final ExoM3uMoviesPlayerActivity activity;
  
  public ExoM3uMoviesDismissListener(ExoM3uMoviesPlayerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {
    ExoM3uMoviesPlayerActivity.onDialogDismissed(activity);
  }
}
