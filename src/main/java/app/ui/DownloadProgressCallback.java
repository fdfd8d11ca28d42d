/*
 * Once a download starts, switches the host's download dialog to its active state: the progress
 * bar becomes determinate, OK is enabled and relabelled as pause, and cancel is enabled.
 */
package app.ui;

import com.torrezo.client.R;
import app.download.DownloadStartListener;

public final class DownloadProgressCallback implements DownloadStartListener {
    public final MovieDetailsFragment3 host;
    @Override
    public final void onStart() {
        this.host.downloadProgressBar.setIndeterminate(false);
        this.host.okButton.setEnabled(true);
        this.host.okButton.setText(this.host.getString(R.string.dialog_pause));
        this.host.cancelButton.setEnabled(true);
    }
    public DownloadProgressCallback(MovieDetailsFragment3 host) {
        this.host = host;
    }
}
