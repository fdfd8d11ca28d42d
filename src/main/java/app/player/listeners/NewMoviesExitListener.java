package app.player.listeners;

import android.os.Process;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

import app.api.ResultCallback;

/**
 * Callback for ExoNewMoviesPlayer that terminates the entire application
 * process on success.
 */
public final class NewMoviesExitListener implements ResultCallback {

    private final ExoNewMoviesPlayer player;

    public NewMoviesExitListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public final void onSuccess() {
        // Kill the process immediately
        Process.killProcess(Process.myPid());
        player.finishAffinity();
        System.exit(0);
    }

    /**
     * Failure is ignored, so the player keeps running and no message is shown.
     */
    @Override
    public final void onFailure() {
    }
}
