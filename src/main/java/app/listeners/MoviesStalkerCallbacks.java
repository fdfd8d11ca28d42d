/*
 * Serves NormalMoviesStalker as both a raw Retrofit callback and a DownloadResumeListener. When a
 * download pauses, the page's leftButton is relabelled so it offers to resume.
 */
package app.listeners;

import app.download.DownloadResumeListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

/**
 * onFailure and onResponse both call requestVodInfo, so what arrives in either call never changes what happens
 * next.
 */
public final class MoviesStalkerCallbacks implements Callback, DownloadResumeListener {
    public final NormalMoviesStalker stalker;

    public MoviesStalkerCallbacks(NormalMoviesStalker page) {
        this.stalker = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        this.stalker.requestVodInfo();
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.stalker.requestVodInfo();
    }

    @Override
    public void onPause() {
        // The label comes from the dialog_resume string resource when the pause happens, so it
        // follows the current locale.
        this.stalker.leftButton.setText(this.stalker.getString(R.string.dialog_resume));
    }
}
