/*
 * When a download reports a pause, relabels the M3U movies screen's primary button with the
 * dialog_resume string resource.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;
import app.download.DownloadResumeListener;

public final class ResumeTextCallback implements DownloadResumeListener {
    public final NormalMoviesM3u activity;

    public ResumeTextCallback(NormalMoviesM3u normalMoviesM3u) {
        this.activity = normalMoviesM3u;
    }

    @Override
    public final void onPause() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
    }
}
