package app.cast;

import com.torrezo.client.PremiumSeriesStalker;

/**
 * Buttons must be focusable before watchLaterButton can take focus.
 * Posted by MenuKeyListener after up is pressed. Makes the three buttons focusable and focuses
 * watch later.
 */
public final class PremiumSeriesStalkerFocusTask implements Runnable {
    @Override
    public final void run() {
        PremiumSeriesStalker.favouriteButton.setFocusable(true);
        PremiumSeriesStalker.playButton.setFocusable(true);
        PremiumSeriesStalker.watchLaterButton.setFocusable(true);
        PremiumSeriesStalker.watchLaterButton.requestFocus();
    }
}
