package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_stalker;
import app.download.DownloadCancelListener;


public final class ProgressCancelListener4 implements DownloadCancelListener {
    private final series_season_page_stalker activity;

    public ProgressCancelListener4(series_season_page_stalker activity) {
        this.activity = activity;
    }

    /**
     * Returns the download dialog to a startable state: start label, zero progress, empty label
     * and pending index 0.
     */
    @Override
    public void onCancel() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_start));
        activity.loadingBar.setProgress(0);
        activity.pendingLabel.setText("");
        activity.pendingIndex = 0;
        activity.loadingBar.setIndeterminate(false);
    }
}
