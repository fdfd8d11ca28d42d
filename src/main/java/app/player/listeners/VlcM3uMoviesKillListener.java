/*
 * Result callback for the VLC M3U movies activity. On success it kills the app's own process,
 * finishes the activity's task affinity and exits the VM. On failure it intentionally leaves
 * everything running.
 */
package app.player.listeners;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

import app.api.ResultCallback;

public final class VlcM3uMoviesKillListener implements ResultCallback {
    private final VlcM3uMoviesPlayerActivity activity;

    public VlcM3uMoviesKillListener(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
