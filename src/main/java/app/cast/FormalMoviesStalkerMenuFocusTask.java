/*
 * Runnable that sets four static FormalMoviesStalker buttons focusable and then gives focus to
 * watch-later; the order matters, because requestFocus fails on a non-focusable view.
 */
package app.cast;

import com.torrezo.client.FormalMoviesStalker;

public final class FormalMoviesStalkerMenuFocusTask implements Runnable {
    @Override
    public final void run() {
        FormalMoviesStalker.favouriteButton.setFocusable(true);
        FormalMoviesStalker.playButton.setFocusable(true);
        FormalMoviesStalker.downloadButton.setFocusable(true);
        FormalMoviesStalker.watchLaterButton.setFocusable(true);
        FormalMoviesStalker.watchLaterButton.requestFocus();
    }

}
