/*
 * DpadKeyListener posts this for the PremiumMoviesM3u screen 10 ms after an up press. It makes all
 * four action buttons focusable, then focuses download.
 */
package app.cast;

import com.torrezo.client.PremiumMoviesM3u;

public final class PremiumMoviesM3uFocusTask implements Runnable {
    @Override
    public final void run() {
        PremiumMoviesM3u.favouriteButton.setFocusable(true);
        PremiumMoviesM3u.playButton.setFocusable(true);
        PremiumMoviesM3u.watchLaterButton.setFocusable(true);
        PremiumMoviesM3u.downloadButton.setFocusable(true);
        PremiumMoviesM3u.downloadButton.requestFocus();
    }
}
