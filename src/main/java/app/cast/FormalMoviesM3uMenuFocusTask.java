/*
 * Runnable that makes four static FormalMoviesM3u buttons focusable, then requests focus on
 * watch-later, which must come last since a non-focusable view refuses focus.
 */
package app.cast;

import com.torrezo.client.FormalMoviesM3u;

public final class FormalMoviesM3uMenuFocusTask implements Runnable {
    @Override
    public final void run() {
        FormalMoviesM3u.favouriteButton.setFocusable(true);
        FormalMoviesM3u.playButton.setFocusable(true);
        FormalMoviesM3u.downloadButton.setFocusable(true);
        FormalMoviesM3u.watchLaterButton.setFocusable(true);
        FormalMoviesM3u.watchLaterButton.requestFocus();
    }
}
