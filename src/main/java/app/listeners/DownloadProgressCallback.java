/*
 * Reports download progress to a series_season_page_stalker screen. onStart makes the loading bar
 * determinate, enables both buttons and relabels the primary button as pause. onProgress either
 * cancels the download or updates the bar's percentage.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

import app.log.AppHelpers;
import com.torrezo.client.R;
import com.torrezo.client.series_season_page_stalker;

public final class DownloadProgressCallback implements DownloadListener2, DownloadStartListener {
    public final series_season_page_stalker activity;

    public DownloadProgressCallback(series_season_page_stalker activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingBar.setIndeterminate(false);
        activity.primaryButton.setEnabled(true);
        activity.primaryButton.setText(activity.getString(R.string.dialog_pause));
        activity.secondaryButton.setEnabled(true);
    }

    @Override
    public void onProgress(DownloadProgress progress) {
        // Both sides are whole mebibytes from integer division by 1048576, so 5,000,000 total
        // bytes counts as 4. If that exceeds lastSeenTime divided the same way, the download at
        // pendingIndex is cancelled.
        if (progress.totalBytes / 1048576L > activity.lastSeenTime / 1048576L) {
            DownloadManager.cancel(activity.pendingIndex);
            Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Percent done: 300 of 1200 bytes gives 25. Multiplying before dividing keeps
            // precision in integer math, and totalBytes must be nonzero here.
            final long done = progress.currentBytes * 100L / progress.totalBytes;
            activity.loadingBar.setProgress((int) done);

            StringBuilder msg = new StringBuilder(activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, msg, activity.pendingLabel);

            activity.loadingBar.setIndeterminate(false);
        }
    }
}
