/*
 * ResultCallback for NormalSeriesM3uII. Success kills the app's own process, finishes the
 * activities sharing its affinity and exits the VM; failure does nothing.
 */
package app.listeners;

import app.api.ResultCallback;

import com.torrezo.client.NormalSeriesM3uII;

public final class RestartAppListener implements ResultCallback {
    public final NormalSeriesM3uII activity;

    public RestartAppListener(NormalSeriesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }
}
