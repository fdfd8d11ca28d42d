/*
 * Terminates the app when a ResultCallback from the M3U movies player reports success: the process
 * is killed, the activity's task stack is finished and the VM exits. A failure is ignored.
 */
package app.player.listeners;

import android.os.Process;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

import app.api.ResultCallback;

public final class M3uMoviesExitListener implements ResultCallback {

    private final ExoM3uMoviesPlayerActivity activity;

    public M3uMoviesExitListener(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {

    }

}
