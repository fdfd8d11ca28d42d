/*
 * Result callback that ends the app on success by killing its own process, finishing the
 * activity's task affinity and exiting the VM; failure is ignored.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.ClassicSeriesM3u;

public final class ConnectionCallback implements ResultCallback {
    public final ClassicSeriesM3u activity;

    public ConnectionCallback(ClassicSeriesM3u seriesM3u) {
        activity = seriesM3u;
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
