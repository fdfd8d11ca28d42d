/*
 * Calls ExoTvSeriesPlayerActivity.onDialogDismissed with the activity given at construction when
 * its dialog is dismissed. The dialog argument is not used.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class ExoTvSeriesDismissListener2 implements DialogInterface.OnDismissListener {
  public final ExoTvSeriesPlayerActivity activity;
  
  public ExoTvSeriesDismissListener2(ExoTvSeriesPlayerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {
    ExoTvSeriesPlayerActivity.onDialogDismissed(this.activity);
  }
}
