/*
 * A Runnable that can be posted to a handler. It reverses the GONE set by the series cancel and
 * dismiss listeners.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

/** Shows the player controls layout. */
public final class ExoNewSeriesShowRunnable implements Runnable {
    public final ExoNewSeriesPlayer player;

    public ExoNewSeriesShowRunnable(ExoNewSeriesPlayer player) { this.player = player; }

    @Override
    public final void run() { player.playerControlsLayout.setVisibility(View.VISIBLE); }
}
