/*
 * When the dialog it is set on is dismissed, sets the series player's controls layout to GONE.
 * ExoNewSeriesShowRunnable sets it back to VISIBLE.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

public final class ExoNewSeriesDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final ExoNewSeriesPlayer player;

    public ExoNewSeriesDismissListener(ExoNewSeriesPlayer player) { this.player = player; }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        player.playerControlsLayout.setVisibility(View.GONE);
    }
}
