/*
 * DpadKeyListener posts this for FormalSeriesStalker. It makes favourite, seasons and watch later
 * focusable, then focuses watch later.
 */
package app.cast;

import com.torrezo.client.FormalSeriesStalker;

public final class FormalSeriesStalkerFocusTask implements Runnable {
    @Override
    public final void run() {
        FormalSeriesStalker.favouriteButton.setFocusable(true);
        FormalSeriesStalker.seasonsButton.setFocusable(true);
        FormalSeriesStalker.watchLaterButton.setFocusable(true);
        FormalSeriesStalker.watchLaterButton.requestFocus();
    }
}
