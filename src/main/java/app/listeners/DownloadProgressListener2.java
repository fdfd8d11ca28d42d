/*
 * Tracks one download for SeriesNormalDetailsStalker. onStart enables its two buttons and labels
 * the first one Pause. Each onProgress either cancels the download or advances the progress bar
 * and status text.
 */
package app.listeners;

import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

import app.log.AppHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

public final class DownloadProgressListener2 implements DownloadListener2, DownloadStartListener {
    public final SeriesNormalDetailsStalker stalkerActivity;

    public DownloadProgressListener2(SeriesNormalDetailsStalker stalkerActivity) {
        this.stalkerActivity = stalkerActivity;
    }

    @Override
    public void onProgress(DownloadProgress progress) {
        // Both sides become whole mebibytes through integer division. For example, 5,500,000 total
        // bytes gives 5 and a loadedTime of 5,000,000 gives 4, so the download at pendingIndex is
        // cancelled.
        if (progress.totalBytes / 1048576 > stalkerActivity.loadedTime / 1048576) {
            DownloadManager.cancel(stalkerActivity.pendingIndex);
            Toast.makeText(stalkerActivity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // The percentage is computed in long arithmetic before the int cast; for example, 250
            // of 1000 bytes gives 25.
            stalkerActivity.progressBar.setProgress((int) ((progress.currentBytes * 100) / progress.totalBytes));
            AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes,
                    new StringBuilder().append(stalkerActivity.getString(R.string.dialog_downloading)), stalkerActivity.statusText);
            stalkerActivity.progressBar.setIndeterminate(false);
        }
    }

    @Override
    public void onStart() {
        stalkerActivity.progressBar.setIndeterminate(false);
        stalkerActivity.firstButton.setEnabled(true);
        stalkerActivity.firstButton.setText(stalkerActivity.getString(R.string.dialog_pause));
        stalkerActivity.secondButton.setEnabled(true);
    }
}
