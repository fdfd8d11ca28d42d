/*
 * Cancel listener for a movie download that resets the premium M3U screen's download UI. The
 * button reads start again, the progress bar returns to zero in determinate mode, the heading is
 * cleared and downloadId goes back to 0.
 */
package app.listeners;

import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;
import app.download.DownloadCancelListener;

public final class ProgressCancelListener implements DownloadCancelListener {
    public final PremiumMoviesM3u activity;

    public ProgressCancelListener(PremiumMoviesM3u premiumMoviesM3u) {
        activity = premiumMoviesM3u;
    }

    @Override
    public void onCancel() {
        activity.okButton.setText(activity.getString(R.string.dialog_start));
        activity.downloadProgressBar.setProgress(0);
        activity.downloadingHeadText.setText("");
        activity.downloadId = 0;
        activity.downloadProgressBar.setIndeterminate(false);
    }
}
