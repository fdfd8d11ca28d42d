/*
 * Ends the app on success by killing its own process, then calling finishAffinity and System.exit.
 * Failure is ignored.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.MoreSeriesActivity;

public final class MoreSeriesExitCallback implements ResultCallback {
    public final MoreSeriesActivity activity;

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    public MoreSeriesExitCallback(MoreSeriesActivity activity) {
        this.activity = activity;
    }
}
