/*
 * Tracks a download for NormalMoviesM3u. On start it enables the primary and secondary buttons and
 * labels the primary one pause. On each progress update it either cancels the download, when the
 * total size exceeds the screen's lastKeyTime value, or updates the bottom progress bar and the
 * title text. As a ResultCallback, success ends the whole app and failure is ignored.
 */
package app.listeners;

import android.os.Process;
import android.widget.TextView;
import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

import app.api.ResultCallback;
import app.log.AppHelpers;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class NormalMoviesDownloadListener implements ResultCallback, DownloadListener2, DownloadStartListener {
    public final NormalMoviesM3u movies;

    public NormalMoviesDownloadListener(NormalMoviesM3u normalMoviesM3u) {
        this.movies = normalMoviesM3u;
    }

    @Override
    public void onSuccess() {
        Process.killProcess(Process.myPid());
        this.movies.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onProgress(DownloadProgress downloadProgress) {
        //monitor if file size is too large to be saved to phone storage
        if ((downloadProgress.totalBytes/(1048576)) > (this.movies.lastKeyTime / (1048576))){//file size is larger than mobile storage
            // Cancels the download stored at lastPosition and shows a toast, leaving the progress
            // views as they were.
            DownloadManager.cancel(movies.lastPosition);
            Toast.makeText(movies, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
        // Percent done is currentBytes * 100 / totalBytes. For example, 25 of 100 gives 25.
        this.movies.bottomProgressBar.setProgress((int) ((downloadProgress.currentBytes * 100) / downloadProgress.totalBytes));
        TextView titleView = this.movies.titleView;
        StringBuilder builder = new StringBuilder().append(this.movies.getString(R.string.dialog_downloading));
        AppHelpers.appendProgressLine(downloadProgress.currentBytes, downloadProgress.totalBytes, builder, titleView);
        this.movies.bottomProgressBar.setIndeterminate(false);
        }
    }

    @Override
    public void onStart() {
        // Switches the bar out of indeterminate mode and turns the primary button into a pause
        // control.
        this.movies.bottomProgressBar.setIndeterminate(false);
        this.movies.primaryButton.setEnabled(true);
        this.movies.primaryButton.setText(this.movies.getString(R.string.dialog_pause));
        this.movies.secondaryButton.setEnabled(true);
    }
}
