/*
 * Download pause callback that relabels the activity's primary button with the resume string.
 */
package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;
import app.download.DownloadResumeListener;

public final class ResumeTextCallback3 implements DownloadResumeListener {

    public final series_season_activity activity;

    public ResumeTextCallback3(series_season_activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPause() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
    }
}
