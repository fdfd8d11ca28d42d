/*
 * On success, kills the current process. The finishAffinity and System.exit calls are reached only
 * if the process survives killProcess. Failure does nothing.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesM3u;

import app.api.ResultCallback;

// Exits the app when confirmed
public final class RestartAppCallback2 implements ResultCallback {
    public final NormalSeriesM3u activity;

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }

    public RestartAppCallback2(NormalSeriesM3u activity) {
        this.activity = activity;
    }
}
