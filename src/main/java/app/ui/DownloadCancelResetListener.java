/*
 * Cancel callback that puts the host channel fragment's download controls back into their start
 * state.
 */
package app.ui;

import com.torrezo.client.R;

/** Resets UI when download is cancelled. */
public final class DownloadCancelResetListener implements app.download.DownloadCancelListener {
    public final ChannelFragment host;

    public DownloadCancelResetListener(ChannelFragment host) { this.host = host; }

    @Override
    public void onCancel() {
        host.okButton.setText(host.getString(R.string.dialog_start));
        host.progressBar.setProgress(0);
        host.downloadingHeadText.setText("");
        // A value of 0 clears the stored download id. Indeterminate mode is turned off last, so
        // the bar shows its 0 progress.
        host.downloadId = 0;
        host.progressBar.setIndeterminate(false);
    }
}
