/*
 * Dismiss listener for the series player's dialogs. It calls the activity's static
 * onDialogDismissed hook only while a player exists, then makes an invisible subtitle view visible
 * again.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class SeriesPlayerDismissListener implements DialogInterface.OnDismissListener{
    public final ExoTvSeriesPlayerActivity activity;
    public SeriesPlayerDismissListener(ExoTvSeriesPlayerActivity tvSeriesPlayerActivity) {
        this.activity=tvSeriesPlayerActivity;
    }
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (activity.player != null) {
            ExoTvSeriesPlayerActivity.onDialogDismissed(activity);
        }
        if (activity.subtitleView != null) {
            try {
                // Only INVISIBLE is changed, so a GONE view stays hidden; any error is printed and
                // ignored.
                if (activity.subtitleView.getVisibility() == View.INVISIBLE) {
                    activity.subtitleView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
