package app.cast;

import com.torrezo.client.ClassicMoviesStalker;

/**
 * Posted by MenuKeyListener after up. Makes all four buttons focusable, but focus lands on
 * download, not watch later.
 */
public final class ClassicMoviesStalkerFocusTask implements Runnable {
    @Override
    public final void run() {
        ClassicMoviesStalker.favouriteButton.setFocusable(true);
        ClassicMoviesStalker.playButton.setFocusable(true);
        ClassicMoviesStalker.downloadButton.setFocusable(true);
        ClassicMoviesStalker.watchLaterButton.setFocusable(true);
        ClassicMoviesStalker.downloadButton.requestFocus();
    }

}
