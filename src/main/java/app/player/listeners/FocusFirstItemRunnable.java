/*
 * A Runnable meant to be posted to the movies player: it moves focus onto the player's grid and
 * selects the first item, position 0.
 */
package app.player.listeners;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class FocusFirstItemRunnable implements java.lang.Runnable {

    private final ExoM3uMoviesPlayerActivity activity;

    public FocusFirstItemRunnable(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.gridView.requestFocus();
        this.activity.gridView.setSelectedPosition(0);
    }

}
