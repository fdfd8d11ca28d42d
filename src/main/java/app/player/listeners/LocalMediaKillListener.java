/*
 * Result callback that, on success, kills the app's own process, finishes every activity in the
 * local media player's task affinity and exits the VM. On failure it does nothing and leaves the
 * player as it is.
 */
package app.player.listeners;

import com.torrezo.client.Players.LocalMediaPlayer;

import app.api.ResultCallback;

public final class LocalMediaKillListener implements ResultCallback {
    private final LocalMediaPlayer player;

    public LocalMediaKillListener(LocalMediaPlayer player) {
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
