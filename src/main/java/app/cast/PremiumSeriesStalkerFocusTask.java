package app.cast;

import com.torrezo.client.PremiumSeriesStalker;

/**
 * Buttons must be focusable before watchLaterButton can take focus.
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
