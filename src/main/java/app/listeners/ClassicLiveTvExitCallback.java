/*
 * Ends the whole app when a ResultCallback reports success: it kills the current process, closes
 * the activity's task stack and exits the VM, while a failure report is ignored.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.ClassicLiveTvActivity;

public final class ClassicLiveTvExitCallback implements ResultCallback {
    public final ClassicLiveTvActivity activity;
    public ClassicLiveTvExitCallback(ClassicLiveTvActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }
    @Override
    public final void onFailure() {
    }
}
