package app.ui;

import app.download.DownloadCancelListener;

import com.torrezo.client.R;

/**
 * Cancel listener of the movie download started from the details page: the dialog returns to
 * its start state and the stored download id is cleared, so the next tap starts a new task.
 */
public final class VodDownloadCancelListener implements DownloadCancelListener {
    public final MovieDetailsFragment2 fragment;

    public VodDownloadCancelListener(MovieDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        fragment.primaryButton.setText(fragment.getString(R.string.dialog_start));
        fragment.loadingBar.setProgress(0);
        fragment.statusText.setText(fragment.getString(R.string.downloading));
        fragment.selectedIndex = 0;
        fragment.loadingBar.setIndeterminate(false);
    }
}
