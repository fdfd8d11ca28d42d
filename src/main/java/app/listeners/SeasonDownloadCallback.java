/*
 * Download callback for the season screen that enables pause and cancel controls when a download
 * starts and, on each progress event, either cancels a download too large for the free space or
 * updates the bar and header text.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

import app.log.AppHelpers;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

public final class SeasonDownloadCallback implements DownloadListener2, DownloadStartListener {
    public final series_season_activity activity;

    public SeasonDownloadCallback(series_season_activity activity) { this.activity = activity; }

    @Override
    public void onStart() {
        // Start switches the bar from indeterminate to real progress and relabels the primary
        // button as pause.
        this.activity.loadingBar.setIndeterminate(false);
        this.activity.primaryButton.setEnabled(true);
        this.activity.primaryButton.setText(this.activity.getString(R.string.dialog_pause));
        this.activity.secondaryButton.setEnabled(true);
    }

    @Override
    public void onProgress(DownloadProgress status) {
        long totalMb = status.totalBytes / 1048576L;
        // Over free space, downloadId goes to DownloadManager.cancel and a toast is shown; progress is not
        // updated.
        if (totalMb > this.activity.storageFreeSpace / 1048576L) {
            // The value passed to cancel is the activity's pendingCount; sizes were compared as
            // truncated whole MiB, e.g. 700 needed against 650 free cancels.
            DownloadManager.cancel(this.activity.pendingCount);
            Toast.makeText(this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Progress is current*100/total truncated, e.g. 3 of 4 MiB gives 75, and needs a
            // nonzero totalBytes.
            long total = status.currentBytes * 100L / status.totalBytes;
            this.activity.loadingBar.setProgress((int) total);
            TextView headerView = this.activity.headerView;
            StringBuilder builder = (new StringBuilder()).append(this.activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(status.currentBytes, status.totalBytes, builder, headerView);
            this.activity.loadingBar.setIndeterminate(false);
        }
    }
}
