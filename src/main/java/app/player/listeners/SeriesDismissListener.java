/*
 * Forwards the dismissal of a dialog to the TV series player activity's static
 * handleDialogDismissed, passing the activity; the dismissed dialog object itself is not used.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class SeriesDismissListener implements DialogInterface.OnDismissListener {
    public final ExoTvSeriesPlayerActivity activity;

    public SeriesDismissListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ExoTvSeriesPlayerActivity.handleDialogDismissed(activity);
    }
}
