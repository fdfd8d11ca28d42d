/*
 * When a download pauses, sets the activity's primary button text to the resume label, so the
 * button shows that label while paused.
 */
package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_stalker;

import app.download.DownloadResumeListener;

public final class ResumeLabelCallback implements DownloadResumeListener {

    public final series_season_page_stalker activity;

    public ResumeLabelCallback(series_season_page_stalker activity) {
        this.activity = activity;
    }

    @Override
    public final void onPause() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
    }

}
