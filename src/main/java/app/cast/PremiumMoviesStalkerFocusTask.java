/*
 * Makes favourite, play, watch later and download of PremiumMoviesStalker focusable, then moves
 * focus to download. Focusability must be set first, or requestFocus fails.
 */
package app.cast;

import com.torrezo.client.PremiumMoviesStalker;

public final class PremiumMoviesStalkerFocusTask implements Runnable {
    @Override
    public final void run() {
        PremiumMoviesStalker.favouriteButton.setFocusable(true);
        PremiumMoviesStalker.playButton.setFocusable(true);
        PremiumMoviesStalker.watchLaterButton.setFocusable(true);
        PremiumMoviesStalker.downloadButton.setFocusable(true);
        PremiumMoviesStalker.downloadButton.requestFocus();
    }
}
