package app.listeners;

import app.download.DownloadResumeListener;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

public final class MoviesStalkerCallback implements ia.d, DownloadResumeListener {

    public final NormalMoviesStalkerII stalker;

    public MoviesStalkerCallback(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onResume() {
        stalker.nextButton.setText(stalker.getString(R.string.dialog_resume));
    }

    /**
     * Success and failure both call fetchAllVod, so the full VOD fetch runs whatever this call's
     * outcome.
     */
    @Override
    public void d(ia.b_2 call, ia.b0_2 response) {
        NormalMoviesStalkerII.fetchAllVod(stalker);
    }

    @Override
    public void g(ia.b_2 call, Throwable t) {
        NormalMoviesStalkerII.fetchAllVod(stalker);
    }
}
