/*
 * When the dialog it is set on is cancelled, sets the series player's controls layout to GONE, so
 * the layout no longer takes space.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

public final class ExoNewSeriesCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final ExoNewSeriesPlayer player;

    public ExoNewSeriesCancelListener(ExoNewSeriesPlayer player) { this.player = player; }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        player.playerControlsLayout.setVisibility(View.GONE);
    }
}
