/*
 * On a successful result, terminates the app by killing its own process, finishing the activity's
 * task affinity and calling System.exit.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.NormalLiveTvStalker;

public final class StalkerExitCallback implements ResultCallback {
    public final NormalLiveTvStalker activity;

    public StalkerExitCallback(NormalLiveTvStalker activity) {
        this.activity = activity;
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
