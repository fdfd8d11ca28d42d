/*
 * When a download reports a pause, relabels button1 on the M3U series detail screen with the
 * dialog_resume text.
 */
package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;
import app.download.DownloadResumeListener;


public final class ResumeDialogListener implements DownloadResumeListener {
    public final SeriesNormalDetailsM3u activity;

    public ResumeDialogListener(SeriesNormalDetailsM3u m3u) {
        this.activity = m3u;
    }

    @Override
    public void onPause() {
        activity.button1.setText(activity.getString(R.string.dialog_resume));
    }
}
