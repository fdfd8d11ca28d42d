package app.cast;

import com.torrezo.client.PremiumSeriesM3u;

/**
 * Makes the buttons focusable first, then focuses watchLaterButton.
 * Posted by MenuKeyListener after up. Makes the three buttons focusable and focuses watch later.
 */
public final class PremiumSeriesM3uFocusTask implements Runnable {
    @Override
    public final void run() {
        PremiumSeriesM3u.favouriteButton.setFocusable(true);
        PremiumSeriesM3u.playButton.setFocusable(true);
        PremiumSeriesM3u.watchLaterButton.setFocusable(true);
        PremiumSeriesM3u.watchLaterButton.requestFocus();
    }
}
