/*
 * Result callback that, on success, ends the app by killing its own process, finishing every
 * activity in the task and exiting the VM; failure does nothing.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;

import com.torrezo.client.NormalLiveTvActivity;

public final class ExitConfirmListener implements ResultCallback {
    public final NormalLiveTvActivity activity;

    @Override
    public void onSuccess() {
        Process.killProcess(Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }


    public ExitConfirmListener(NormalLiveTvActivity activity) {
        this.activity = activity;
    }
}
