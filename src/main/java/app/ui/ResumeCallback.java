/*
 * Download pause listener that relabels the host's OK button with the resume string, so the next
 * press reads as resuming the paused download.
 */
package app.ui;

import com.torrezo.client.R;

import app.download.DownloadResumeListener;

public final class ResumeCallback implements DownloadResumeListener {
    public final MovieDetailsFragment3 _host;

    public ResumeCallback(MovieDetailsFragment3 movieDetailsFragment3) {
        _host = movieDetailsFragment3;
    }

    @Override
    public final void onPause() {
        _host.okButton.setText(_host.getString(R.string.dialog_resume));
    }
}
