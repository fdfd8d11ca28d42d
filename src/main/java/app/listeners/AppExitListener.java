/*
 * Ends the whole app when a ResultCallback reports success; a failure result is ignored and leaves
 * the app running.
 */
package app.listeners;

import android.os.Process;

import com.torrezo.client.SplashScreenActivity;

import app.api.ResultCallback;

public class AppExitListener implements ResultCallback {

    public final SplashScreenActivity activity;

    public AppExitListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Killing our own pid ends the process at once, so the two calls below only act if this
        // call returns.
        Process.killProcess(Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }
}
