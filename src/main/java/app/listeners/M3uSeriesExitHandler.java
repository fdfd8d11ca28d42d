/*
 * Result callback that ends the whole app on success and ignores failure.
 */
package app.listeners;

import android.os.Process;

import com.torrezo.client.M3uSeriesDetailsActivity;

import app.api.ResultCallback;

public final class M3uSeriesExitHandler implements ResultCallback {
    public final M3uSeriesDetailsActivity activity;

    public M3uSeriesExitHandler(M3uSeriesDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // no-op
    }

    @Override
    public void onSuccess() {
        // The process is killed by its own pid first, then the activity's task is finished and the
        // VM exits with status 0.
        int p = Process.myPid();
        Process.killProcess(p);
        activity.finishAffinity();
        System.exit(0);
    }
}
