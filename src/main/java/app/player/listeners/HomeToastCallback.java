/*
 * Result callback for the series player that shows a short toast on success and does nothing on
 * failure.
 */
package app.player.listeners;

import android.widget.Toast;

import app.api.ResultCallback;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

public final class HomeToastCallback implements ResultCallback {

    public final ExoNewSeriesPlayer player;

    public HomeToastCallback(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        // The toast uses the player activity as its context.
        Toast.makeText(player, "Homw", Toast.LENGTH_SHORT).show();
    }
}
