package app.cast;

import com.torrezo.client.ClassicMoviesM3u;

/**
 * All four buttons become focusable first, then downloadButton takes focus.
 */
public final class ClassicMoviesM3uFocusTask implements Runnable {
    @Override
    public final void run() {
        ClassicMoviesM3u.favouriteButton.setFocusable(true);
        ClassicMoviesM3u.playButton.setFocusable(true);
        ClassicMoviesM3u.downloadButton.setFocusable(true);
        ClassicMoviesM3u.watchLaterButton.setFocusable(true);
        ClassicMoviesM3u.downloadButton.requestFocus();
    }
}
