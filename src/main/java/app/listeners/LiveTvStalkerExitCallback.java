/*
 * Exit callback for LiveTvStalkerActivity. Success terminates the process and the activity's task;
 * failure is ignored.
 */
package app.listeners;

import app.api.ResultCallback;

import com.torrezo.client.LiveTvStalkerActivity;

public final class LiveTvStalkerExitCallback implements ResultCallback {
    public final LiveTvStalkerActivity activity;

    public LiveTvStalkerExitCallback(LiveTvStalkerActivity s) {
        activity = s;
    }

    /**
     * Left empty, so a failed result keeps the app running.
     */
    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }
}
