/*
 * Bridges a Retrofit call and a download pause event to the movies stalker. A pause relabels the
 * next button to resume, and every network outcome triggers a full VOD fetch.
 */
package app.listeners;

import app.download.DownloadResumeListener;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MoviesStalkerCallback implements Callback, DownloadResumeListener {

    public final NormalMoviesStalkerII stalker;

    public MoviesStalkerCallback(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onPause() {
        // The button then shows the dialog_resume string.
        stalker.nextButton.setText(stalker.getString(R.string.dialog_resume));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The response content is not read; success and failure both refetch all VOD.
        NormalMoviesStalkerII.fetchAllVod(stalker);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        NormalMoviesStalkerII.fetchAllVod(stalker);
    }
}
