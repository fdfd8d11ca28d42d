/*
 * Forwards a dialog dismissal to the static ExoTvSeriesPlayerActivity.handleDismiss, passing the
 * activity given at construction so the handler acts on that instance.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class TvSeriesDismissListener implements DialogInterface.OnDismissListener {
    public final ExoTvSeriesPlayerActivity activity;

    public TvSeriesDismissListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ExoTvSeriesPlayerActivity.handleDismiss(this.activity);
    }
}
