/*
 * When run, gives the VLC movies activity's movie grid focus and then selects position 0.
 */
package app.player.listeners;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

public final class FocusFirstItemRunnable2 implements Runnable {

    public final VlcM3uMoviesPlayerActivity activity;

    public FocusFirstItemRunnable2(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.movieGrid.requestFocus();
        activity.movieGrid.setSelectedPosition(0);
    }
}
