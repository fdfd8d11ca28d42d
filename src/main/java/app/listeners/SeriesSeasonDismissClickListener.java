/*
 * Cancels the download identified by activity.pendingCount and closes the dialog if it is present
 * and showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.series_season_activity;
import app.download.DownloadManager;

public final class SeriesSeasonDismissClickListener implements View.OnClickListener {
    public final series_season_activity activity;
    public final Dialog dialog;

    public SeriesSeasonDismissClickListener(series_season_activity s, Dialog d) {
        activity = s;
        dialog = d;
    }


    @Override
    public void onClick(View v) {
        // The cancel runs before the dialog check, so it happens even when dialog is null.
        DownloadManager.cancel(activity.pendingCount);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
