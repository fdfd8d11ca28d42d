/*
 * Runnable that makes FormalSeriesStalker's favourite, seasons and watch-later buttons focusable,
 * then focuses watch-later; this screen has a seasons button, not play or download.
 */
package app.cast;

import com.torrezo.client.FormalSeriesStalker;

public final class FormalSeriesStalkerMenuFocusTask implements Runnable {
    @Override
    public final void run() {
        FormalSeriesStalker.favouriteButton.setFocusable(true);
        FormalSeriesStalker.seasonsButton.setFocusable(true);
        FormalSeriesStalker.watchLaterButton.setFocusable(true);
        FormalSeriesStalker.watchLaterButton.requestFocus();
    }

}
