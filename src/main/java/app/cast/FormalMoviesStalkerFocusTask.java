/*
 * DpadKeyListener posts this for the FormalMoviesStalker screen. It sets all four action buttons
 * focusable first, then requests focus on the download button.
 */
package app.cast;

import com.torrezo.client.FormalMoviesStalker;

public final class FormalMoviesStalkerFocusTask implements Runnable {
    @Override
    public final void run() {
        FormalMoviesStalker.favouriteButton.setFocusable(true);
        FormalMoviesStalker.playButton.setFocusable(true);
        FormalMoviesStalker.watchLaterButton.setFocusable(true);
        FormalMoviesStalker.downloadButton.setFocusable(true);
        FormalMoviesStalker.downloadButton.requestFocus();
    }
}
