/*
 * Callback object for ClassicMoviesFragment with two roles. As a download cancel listener, it
 * returns the start button, progress bar and status text to their idle state and sets
 * playbackIndex to 0. As a Retrofit callback, it reloads stream info once the call finishes.
 */
package app.ui;

import com.torrezo.client.R;

import app.download.DownloadCancelListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DownloadListener implements DownloadCancelListener, Callback {
    public final ClassicMoviesFragment fragment;

    public DownloadListener(ClassicMoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.playButton.setText(fragment.getString(R.string.dialog_start));
        fragment.progressBar.setProgress(0);
        fragment.statusView.setText("");
        fragment.playbackIndex = 0;
        fragment.progressBar.setIndeterminate(false);
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        ClassicMoviesFragment.loadStreamInfo(fragment);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ClassicMoviesFragment.loadStreamInfo(fragment);
    }
}
