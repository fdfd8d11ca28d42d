/*
 * Result callback for the VLC movie player. On success it kills the app's process, finishes every
 * activity in the player's affinity and exits the VM with status 0. On failure it does nothing.
 */
package app.player.listeners;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import app.api.ResultCallback;

public final class VlcNewMoviesKillListener implements ResultCallback {
    private final VlcNewMoviesPlayer player;

    public VlcNewMoviesKillListener(VlcNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        player.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
