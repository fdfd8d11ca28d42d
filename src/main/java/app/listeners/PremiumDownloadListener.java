/*
 * One object acts as the start listener and progress listener of a PremiumMoviesM3u download, and
 * also as a ResultCallback whose success ends the app process. Each progress update compares the
 * total size with the activity's freeSpace in whole megabytes. A larger file cancels downloadId;
 * otherwise the bar percentage and the heading text are updated. onStart re-enables the OK and
 * cancel buttons and relabels OK as Pause.
 */
package app.listeners;

import android.widget.Toast;

import app.api.ResultCallback;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;
import app.log.AppHelpers;

import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;

public final class PremiumDownloadListener implements DownloadListener2, DownloadStartListener, ResultCallback {
    public final PremiumMoviesM3u activity;

    public PremiumDownloadListener(PremiumMoviesM3u activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(DownloadProgress downloadProgress) {
        this.activity.getClass();
        // Both sides are truncated to whole megabytes. 3,200,000,000 total bytes is 3051 MB; with
        // 3,100,000,000 free bytes (2956 MB) the download is cancelled.
        if (downloadProgress.totalBytes / 1048576L > this.activity.freeSpace / 1048576L) {
            DownloadManager.cancel(this.activity.downloadId);
            Toast.makeText(this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Multiplying before dividing keeps precision. For example, 1,000 of 4,000 bytes gives
            // 25.
            long progress = downloadProgress.currentBytes * 100L / downloadProgress.totalBytes;
            this.activity.downloadProgressBar.setProgress((int) progress);
            StringBuilder builder = new StringBuilder();
            builder.append(this.activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(downloadProgress.currentBytes, downloadProgress.totalBytes, builder, this.activity.downloadingHeadText);
            this.activity.downloadProgressBar.setIndeterminate(false);
        }
    }

    @Override
    public final void onStart() {
        // Clears the indeterminate state set while the download was starting.
        this.activity.downloadProgressBar.setIndeterminate(false);
        this.activity.okButton.setEnabled(true);
        PremiumMoviesM3u activity = this.activity;
        activity.okButton.setText(activity.getString(R.string.dialog_pause));
        this.activity.cancelButton.setEnabled(true);
    }

    @Override
    public final void onSuccess() {
        // Success ends the app: the process is killed, the task's activities are finished and the
        // VM exits.
        android.os.Process.killProcess(android.os.Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
