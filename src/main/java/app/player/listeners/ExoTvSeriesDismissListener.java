/*
 * On dialog dismissal, passes the activity to the static
 * ExoTvSeriesPlayerActivity.handleDialogDismiss. This is the same call
 * ExoTvSeriesSecondDismissListener makes, so both share one dismissal path.
 */
package app.player.listeners;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class ExoTvSeriesDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSeriesDismissListener(ExoTvSeriesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        ExoTvSeriesPlayerActivity.handleDialogDismiss(activity);
    }
}
