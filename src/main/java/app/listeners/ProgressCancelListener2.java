/*
 * Resets the series season page's download controls when a download is cancelled. The retry button
 * shows the start label again, the progress bar goes back to zero, the status text is cleared and
 * pageIndex returns to 0.
 */
package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;
import app.download.DownloadCancelListener;

public final class ProgressCancelListener2 implements DownloadCancelListener {

    public final series_season_page_formal_stalker activity;

    public ProgressCancelListener2(series_season_page_formal_stalker activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        series_season_page_formal_stalker activity = this.activity;
        activity.retryButton.setText(activity.getString(R.string.dialog_start));
        activity.progressBar.setProgress(0);
        activity.statusText.setText("");
        activity.pageIndex = 0;
        // Indeterminate mode is switched off so the bar actually shows the zero progress set
        // above.
        activity.progressBar.setIndeterminate(false);
    }
}
