package app.cast;

import com.torrezo.client.ClassicSeriesStalker;

/**
 * Buttons must be focusable before watchLaterButton can take focus.
 * Posted by MenuKeyListener after up is pressed. Makes the three buttons focusable and focuses
 * watch later.
 */
public final class ClassicSeriesStalkerFocusTask implements Runnable {
    @Override
    public final void run() {
        ClassicSeriesStalker.favouriteButton.setFocusable(true);
        ClassicSeriesStalker.playButton.setFocusable(true);
        ClassicSeriesStalker.watchLaterButton.setFocusable(true);
        ClassicSeriesStalker.watchLaterButton.requestFocus();
    }
}
