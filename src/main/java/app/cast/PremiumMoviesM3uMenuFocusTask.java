package app.cast;

import com.torrezo.client.PremiumMoviesM3u;

/**
 * Posted by MenuKeyListener after up. Makes all four buttons focusable, then focuses watch later.
 */
public final class PremiumMoviesM3uMenuFocusTask implements Runnable {
    @Override
    public final void run() {
        PremiumMoviesM3u.favouriteButton.setFocusable(true);
        PremiumMoviesM3u.playButton.setFocusable(true);
        PremiumMoviesM3u.downloadButton.setFocusable(true);
        PremiumMoviesM3u.watchLaterButton.setFocusable(true);
        PremiumMoviesM3u.watchLaterButton.requestFocus();
    }
}
