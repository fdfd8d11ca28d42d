/*
 * ResultCallback for NormalRadioPlayerActivity that shuts the app down on success and ignores
 * failure.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.NormalRadioPlayerActivity;

public final class ProcessExitCallback implements ResultCallback {
    public final NormalRadioPlayerActivity activity;

    public ProcessExitCallback(NormalRadioPlayerActivity normalRadioPlayerActivity) {
        this.activity = normalRadioPlayerActivity;
    }

    @Override
    public void onSuccess() {
        // Exit sequence: kill the process by its own pid, finishAffinity on the activity, then
        // System.exit with status 0.
        Process.killProcess(Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
