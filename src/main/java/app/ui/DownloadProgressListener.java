/*
 * Receives download start and progress events for a movie details fragment and mirrors them in its
 * progress bar, buttons and status text. onStart turns off the indeterminate state, enables both
 * buttons and labels the primary one as pause. Each progress event first checks the size limit and
 * only then updates the bar percentage and the status line.
 */
package app.ui;

import android.widget.Toast;

import com.torrezo.client.R;

import app.download.DownloadManager;
import app.log.AppHelpers;
import app.download.DownloadListener2;
import app.download.DownloadStartListener;
import app.download.DownloadProgress;

public final class DownloadProgressListener implements DownloadListener2, DownloadStartListener {
    public final MovieDetailsFragment2 owner;

    public DownloadProgressListener(MovieDetailsFragment2 movieDetailsFragment2) {
        this.owner = movieDetailsFragment2;
    }

    @Override
    public final void onStart() {
        this.owner.loadingBar.setIndeterminate(false);
        this.owner.primaryButton.setEnabled(true);
        this.owner.primaryButton.setText(this.owner.getString(R.string.dialog_pause));
        this.owner.secondaryButton.setEnabled(true);
    }

    @Override
    public final void onProgress(DownloadProgress p) {
        int defaultIndex = MovieDetailsFragment2.DEFAULT_INDEX;
        this.owner.getClass();
        // Sizes are compared in whole megabytes
        if (((p.totalBytes / 1048576L) ) > (this.owner.timestamp / 1048576L) ) {
            DownloadManager.cancel(this.owner.selectedIndex);
            Toast.makeText(this.owner.getActivity(), "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Percentage of currentBytes over totalBytes, e.g. 52428800 of 104857600 gives 50.
        // Multiplying in long avoids int overflow.
        int progress = ((int) (((p.currentBytes * 100L) ) / p.totalBytes));
        this.owner.loadingBar.setProgress(progress);
        AppHelpers.appendProgressLine(p.currentBytes, p.totalBytes, new StringBuilder().append(this.owner.getString(R.string.dialog_downloading)), this.owner.statusText);
        this.owner.loadingBar.setIndeterminate(false);
    }
}
