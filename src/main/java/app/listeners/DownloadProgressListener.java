/*
 * Receives download progress and start events for the M3U series details screen and mirrors them
 * on its progress bar, status text and control buttons. Each progress event first compares the
 * total size with the screen's lastUpdate value. If the download is too large, it is cancelled by
 * its id; otherwise the percentage and the status text are updated.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

import app.log.AppHelpers;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

public final class DownloadProgressListener implements DownloadListener2, DownloadStartListener {
    public final SeriesNormalDetailsM3u seriesActivity;

    public DownloadProgressListener(SeriesNormalDetailsM3u seriesActivity) {
        this.seriesActivity = seriesActivity;
    }

    @Override
    public void onProgress(DownloadProgress downloadProgress) {
        long serialVersion = downloadProgress.totalBytes;
        // Stop when the download needs more megabytes than are free
        if (serialVersion / (1024 * 1024) > seriesActivity.lastUpdate / (1024 * 1024)) {
            DownloadManager.cancel(seriesActivity.downloadId);
            Toast.makeText(seriesActivity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Multiplying before dividing keeps precision in long arithmetic: 3,000,000 of
            // 12,000,000 bytes gives 25.
            int percent = (int) (downloadProgress.currentBytes * 100 / downloadProgress.totalBytes);
            seriesActivity.progressBar.setProgress(percent);
            StringBuilder text = new StringBuilder();
            text.append(seriesActivity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(
                    downloadProgress.currentBytes,
                    downloadProgress.totalBytes,
                    text,
                    seriesActivity.textView
            );
            seriesActivity.progressBar.setIndeterminate(false);
        }
    }

    @Override
    public void onStart() {
        // Starting clears the indeterminate state, re-enables both buttons and labels the first
        // one as pause.
        this.seriesActivity.progressBar.setIndeterminate(false);
        this.seriesActivity.button1.setEnabled(true);
        SeriesNormalDetailsM3u seriesNormalDetailsM3u = this.seriesActivity;
        seriesNormalDetailsM3u.button1.setText(seriesNormalDetailsM3u.getString(R.string.dialog_pause));
        this.seriesActivity.button2.setEnabled(true);
    }
}
