/*
 * Receives download callbacks for the movie details screen. A progress report either cancels the
 * download when the file exceeds the free space or updates the bar and heading text. A cancel
 * resets the button, bar, text and stored download id, while a success result ends the app's
 * process.
 */
package app.ui;

import android.widget.Toast;

import com.torrezo.client.R;

import app.api.ResultCallback;
import app.download.DownloadCancelListener;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.log.AppHelpers;

public final class DownloadDialogListener implements DownloadCancelListener, ResultCallback, DownloadListener2 {
    public final MovieDetailsFragment3 _host;

    @Override
    public final void onProgress(DownloadProgress p) {
        // Both sides are truncated to whole megabytes, so 10.9 MB of data against 10.1 MB free
        // compares 10 to 10 and the download continues.
        long d = p.totalBytes;
        // File size and free space are compared in megabytes
        if ((d / 1048576) > _host.freeSpace / 1048576L) {
            DownloadManager.cancel(_host.downloadId);
            Toast.makeText(_host.getActivity(), "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Percent complete in integer arithmetic, for example 256 of 1024 bytes gives 25;
            // multiplying before dividing keeps the fraction from truncating to zero.
            long progress = p.currentBytes * 100 / p.totalBytes;
            _host.downloadProgressBar.setProgress((int) progress);
            AppHelpers.appendProgressLine(p.currentBytes, p.totalBytes, new StringBuilder().append(_host.getString(R.string.dialog_downloading)), _host.downloadingHeadText);
            _host.downloadProgressBar.setIndeterminate(false);
        }
    }

    public DownloadDialogListener(MovieDetailsFragment3 movieDetailsFragment3) {
        _host = movieDetailsFragment3;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        _host.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public final void onCancel() {
        _host.okButton.setText(_host.getString(R.string.dialog_start));
        _host.downloadProgressBar.setProgress(0);
        _host.downloadingHeadText.setText("");
        _host.downloadId = 0;
        _host.downloadProgressBar.setIndeterminate(false);
    }
}
