/*
 * Serves the movies screen both as a result callback and as a download-cancel listener. Success
 * kills the app's own process, cancel resets the download dialog to its start state, and failure
 * does nothing.
 */
package app.listeners;

import app.api.ResultCallback;
import app.download.DownloadCancelListener;

import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.R;

public final class FormalMoviesExitListener implements DownloadCancelListener, ResultCallback {

    public final FormalMoviesM3u moviesActivity;

    public FormalMoviesExitListener(FormalMoviesM3u moviesActivity) {
        this.moviesActivity = moviesActivity;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        moviesActivity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
        // Returns the dialog to its idle look: the start label on OK, an empty bar and header,
        // downloadId at zero and a determinate bar.
        moviesActivity.okButton.setText(moviesActivity.getString(R.string.dialog_start));
        moviesActivity.downloadProgress.setProgress(0);
        moviesActivity.downloadingHeadText.setText("");
        moviesActivity.downloadId = 0;
        moviesActivity.downloadProgress.setIndeterminate(false);
    }
}
