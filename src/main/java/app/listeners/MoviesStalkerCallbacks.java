package app.listeners;

import app.callbacks.DownloadResumeListener;

import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

/**
 * g and d both call requestVodInfo, so what arrives in either call never changes what happens
 * next.
 */
public final class MoviesStalkerCallbacks implements ia.d, DownloadResumeListener {
    public final NormalMoviesStalker stalker;

    public MoviesStalkerCallbacks(NormalMoviesStalker page) {
        this.stalker = page;
    }

    @Override
    public void g(ia.b_2 call, Throwable t) {
        NormalMoviesStalker.requestVodInfo(this.stalker);
    }

    @Override
    public void d(ia.b_2 call, ia.b0_2 response) {
        NormalMoviesStalker.requestVodInfo(this.stalker);
    }

    /**
     * Relabels the left button as resume.
     */
    @Override
    public void onResumed() {
        this.stalker.leftButton.setText(this.stalker.getString(R.string.dialog_resume));
    }
}
