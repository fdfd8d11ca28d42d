/*
 * Drives the series season activity's download UI from a download's start and progress events.
 * onStart enables both buttons and labels the primary one pause. Each progress event either
 * cancels the download or updates the bar and the status text.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

import app.log.AppHelpers;
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;

public final class DownloadProgressListener3 implements DownloadListener2, DownloadStartListener {
    public final series_season_formal_activity activity;

    /**
     * When the total size in megabytes exceeds activity.pendingTime in megabytes, the download at
     * pendingIndex is cancelled and a toast is shown. For example, a total of 5,500,000 is 5 MB
     * and 5,000,000 is 4 MB, so it cancels.
     */
    @Override
    public void onProgress(DownloadProgress p) {
        // sizes are compared in whole megabytes
        if (p.totalBytes / 1048576L > activity.pendingTime / 1048576L) {
            DownloadManager.cancel(activity.pendingIndex);
            Toast.makeText(this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Long arithmetic keeps p.currentBytes * 100 from overflowing an int; p.totalBytes must be non-zero here.
            // 3,145,728 of 10,485,760 gives 30.
            long percent = p.currentBytes * 100L / p.totalBytes;
            // The cast fits an int while currentBytes stays within totalBytes, giving 0 to 100.
            activity.loadingBar.setProgress((int) percent);
            TextView progressText = this.activity.statusView;
            StringBuilder builder = new StringBuilder().append(this.activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(p.currentBytes, p.totalBytes, builder, progressText);
            this.activity.loadingBar.setIndeterminate(false);
        }
    }
    public DownloadProgressListener3(series_season_formal_activity activity) {
        this.activity = activity;
    }
    @Override
    public void onStart() {
        this.activity.loadingBar.setIndeterminate(false);
        activity.primaryButton.setEnabled(true);
        activity.primaryButton.setText(this.activity.getString(R.string.dialog_pause));
        activity.secondaryButton.setEnabled(true);
    }
}
