package app.cast;

import com.torrezo.client.PremiumMoviesStalker;

/**
 * Posted by MenuKeyListener after up. Makes all four buttons focusable, then focuses the watch
 * later button.
 */
public final class PremiumMoviesStalkerMenuFocusTask implements Runnable {
    @Override
    public final void run() {
        PremiumMoviesStalker.favouriteButton.setFocusable(true);
        PremiumMoviesStalker.playButton.setFocusable(true);
        PremiumMoviesStalker.downloadButton.setFocusable(true);
        PremiumMoviesStalker.watchLaterButton.setFocusable(true);
        PremiumMoviesStalker.watchLaterButton.requestFocus();
    }

}
