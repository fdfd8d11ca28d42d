package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.TvGuideM3u;

/**
 * On success ends the app by killing this process, finishing the task's activities and exiting
 * with status 0.
 */
public final class ExitAppCallback implements ResultCallback {
    public final TvGuideM3u activity;

    public ExitAppCallback(TvGuideM3u activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    /**
     * On failure the app keeps running.
     */
    @Override
    public void onFailure() {

    }
}
