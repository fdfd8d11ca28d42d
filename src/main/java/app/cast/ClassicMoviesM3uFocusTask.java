package app.cast;

import com.torrezo.client.ClassicMoviesM3u;

/**
 * All four buttons become focusable first, then downloadButton takes focus.
 * Posted by MenuKeyListener after up. Makes all four buttons focusable, then focuses the download
 * button.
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
