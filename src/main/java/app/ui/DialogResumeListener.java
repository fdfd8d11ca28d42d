/*
 * Download pause hook tied to a movie details fragment: on pause it relabels that fragment's
 * primary button with the resume string resource.
 */
package app.ui;

import com.torrezo.client.R;

import app.download.DownloadResumeListener;

public final class DialogResumeListener implements DownloadResumeListener {
    public final MovieDetailsFragment2 fragment;
    public DialogResumeListener(MovieDetailsFragment2 movieDetailsFragment2) {
        this.fragment = movieDetailsFragment2;
    }
    @Override
    public final void onPause() {
        MovieDetailsFragment2 movieDetailsFragment2 = this.fragment; 
        movieDetailsFragment2.primaryButton.setText(movieDetailsFragment2.getString(R.string.dialog_resume));
    }
}
