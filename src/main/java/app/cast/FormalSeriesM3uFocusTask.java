package app.cast;

import com.torrezo.client.FormalSeriesM3u;

/**
 * Makes the buttons focusable first, then focuses watchLaterButton.
 * Posted by MenuKeyListener after up. Makes the three buttons focusable and focuses watch later.
 */
public final class FormalSeriesM3uFocusTask implements Runnable {
    @Override
    public final void run() {
        FormalSeriesM3u.favouriteButton.setFocusable(true);
        FormalSeriesM3u.playButton.setFocusable(true);
        FormalSeriesM3u.watchLaterButton.setFocusable(true);
        FormalSeriesM3u.watchLaterButton.requestFocus();
    }
}
