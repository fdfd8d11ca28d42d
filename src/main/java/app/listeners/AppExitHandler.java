/*
 * Ends the process on a successful ResultCallback result by killing its own pid, calling
 * finishAffinity on the activity and calling System.exit(0).
 */
package app.listeners;

import app.api.ResultCallback;

import com.torrezo.client.StartActivity;

/**
 * Terminates the app.
 */
public final class AppExitHandler implements ResultCallback {
    public final StartActivity activity;

    public AppExitHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
        
    }

    /**
     * A failed result leaves the app running.
     */
    @Override
    public final void onFailure() {
    }
}
