/*
 * Forwards a dialog dismissal to the TV series player's static onDialogDismissed, passing the
 * stored activity so that it can react whenever a dialog with this listener closes.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class TvSeriesDismissListener2 implements DialogInterface.OnDismissListener {

    private final ExoTvSeriesPlayerActivity activity;

    public TvSeriesDismissListener2(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ExoTvSeriesPlayerActivity.onDialogDismissed(this.activity);
    }
}
