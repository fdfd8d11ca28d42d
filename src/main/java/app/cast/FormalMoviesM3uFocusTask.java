/*
 * Runs on the FormalMoviesM3u screen. It makes favourite, play, watch later and download
 * focusable, then focuses download, which requestFocus would refuse while it was not focusable.
 */
package app.cast;

import com.torrezo.client.FormalMoviesM3u;

public final class FormalMoviesM3uFocusTask implements Runnable {
    @Override
    public final void run() {
        FormalMoviesM3u.favouriteButton.setFocusable(true);
        FormalMoviesM3u.playButton.setFocusable(true);
        FormalMoviesM3u.watchLaterButton.setFocusable(true);
        FormalMoviesM3u.downloadButton.setFocusable(true);
        FormalMoviesM3u.downloadButton.requestFocus();
    }
}
