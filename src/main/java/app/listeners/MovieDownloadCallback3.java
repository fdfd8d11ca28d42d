/*
 * Download and request callback for the formal movies screen: it drives the activity's progress
 * bar, status text and OK/cancel buttons from download events, cancels a download larger than the
 * activity's free space, and calls FormalMoviesStalker.categoryCount whether a request succeeds or
 * fails.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.R;

import app.log.AppHelpers;

public final class MovieDownloadCallback3 implements DownloadListener2, DownloadStartListener, Callback {
    public final FormalMoviesStalker activity;

    public MovieDownloadCallback3(FormalMoviesStalker activity) { this.activity = activity; }

    @Override
    public void onProgress(DownloadProgress status) {
        // Both sizes are divided by 1048576 and truncated before comparing: 524,800,000 bytes
        // needed gives 500 against 524,500,000 free giving 500, so the download continues.
        long totalMb = status.totalBytes / 1048576L;
        // When the total exceeds free space, downloadId is passed to DownloadManager.cancel and a low-space
        // toast is shown instead of progress.
        if (totalMb > this.activity.freeSpace / 1048576L) {
            DownloadManager.cancel(this.activity.downloadId);
            Toast.makeText(this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Percent is current*100/total in long arithmetic, truncated: 131,072,000 of
            // 524,288,000 bytes gives 25; totalBytes must be nonzero here.
            long total = status.currentBytes * 100L / status.totalBytes;
            this.activity.downloadProgress.setProgress((int) total);
            TextView statusText = this.activity.statusView;
            StringBuilder builder = (new StringBuilder()).append(this.activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(status.currentBytes, status.totalBytes, builder, statusText);
            this.activity.downloadProgress.setIndeterminate(false);
        }
    }

    @Override
    public void onStart() {
        // Once a download starts, the bar shows real progress and the OK button becomes a pause
        // button beside an enabled cancel button.
        this.activity.downloadProgress.setIndeterminate(false);
        this.activity.okButton.setEnabled(true);
        this.activity.okButton.setText(this.activity.getString(R.string.dialog_pause));
        this.activity.cancelButton.setEnabled(true);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Success and failure both lead to categoryCount; the response is not inspected.
        FormalMoviesStalker.categoryCount(this.activity);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        FormalMoviesStalker.categoryCount(this.activity);
    }
}
