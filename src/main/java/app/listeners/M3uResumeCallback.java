/*
 * Download listener that, when a download is paused, relabels the movie screen's okButton with the
 * resume string so the button reads as a resume action.
 */
package app.listeners;

import app.download.DownloadResumeListener;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.R;

public final class M3uResumeCallback implements DownloadResumeListener {
    public final FormalMoviesM3u classhead_movieActivity;

    public M3uResumeCallback(FormalMoviesM3u classhead_movieActivity) {
        this.classhead_movieActivity = classhead_movieActivity;
    }

    @Override
    public final void onPause() {
        classhead_movieActivity.okButton.setText(classhead_movieActivity.getString(R.string.dialog_resume));
    }
}
