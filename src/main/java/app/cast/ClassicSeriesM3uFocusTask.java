package app.cast;

import com.torrezo.client.ClassicSeriesM3u;

/**
 * Makes the buttons focusable first, then focuses watchLaterButton.
 * Posted by MenuKeyListener after up. Makes the three buttons focusable and focuses watch later.
 */
public final class ClassicSeriesM3uFocusTask implements Runnable {
    @Override
    public final void run() {
        ClassicSeriesM3u.favouriteButton.setFocusable(true);
        ClassicSeriesM3u.playButton.setFocusable(true);
        ClassicSeriesM3u.watchLaterButton.setFocusable(true);
        ClassicSeriesM3u.watchLaterButton.requestFocus();
    }
}
