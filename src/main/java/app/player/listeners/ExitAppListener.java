/*
 * Ends the app process when a ResultCallback from the TV series player reports success, finishing
 * that activity's task stack and exiting the VM; onFailure does nothing, so the app stays open.
 */
package app.player.listeners;

import android.os.Process;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

import app.api.ResultCallback;

// Exits the application when the callback succeeds
public final class ExitAppListener implements ResultCallback {

    private final ExoTvSeriesPlayerActivity activity;

    public ExitAppListener(ExoTvSeriesPlayerActivity activity) {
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
