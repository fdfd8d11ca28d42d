package app.listeners;

import app.downloads.DownloadResumeListener;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class ResumeTextCallback implements DownloadResumeListener {
    public final NormalMoviesM3u activity;

    public ResumeTextCallback(NormalMoviesM3u normalMoviesM3u) {
        this.activity = normalMoviesM3u;
    }

    @Override
    public final void onDownloadPaused() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
    }
}
