/*
 * Terminates the app once a ResultCallback reports success, keeping the activity it needs in order
 * to finish the task.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class AppExitCallback implements ResultCallback {
    private final FormalLiveTvStalkerActivity activity;

    public AppExitCallback(FormalLiveTvStalkerActivity stalker) {
        this.activity = stalker;
    }

    @Override
    public void onSuccess() {
        // Kills the current process by its own pid, then finishes every activity in this
        // activity's task and exits the JVM with status 0.
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }

}
