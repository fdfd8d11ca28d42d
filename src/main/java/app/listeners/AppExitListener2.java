/*
 * Ends the whole app when a ResultCallback reports success, using the given ClassicLiveTvStalker
 * activity, and does nothing on failure.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.ClassicLiveTvStalker;

public final class AppExitListener2 implements ResultCallback {
    public final ClassicLiveTvStalker stalker;

    public AppExitListener2(ClassicLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onFailure() {
    }

    /**
     * Kills this process, then finishes the activity's task stack, then exits the JVM with status
     * 0.
     */
    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.stalker.finishAffinity();
        System.exit(0);
    }
}
