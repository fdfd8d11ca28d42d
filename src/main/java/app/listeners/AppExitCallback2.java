/*
 * Ends the whole app when the ResultCallback reports success, by killing its own process and then
 * calling finishAffinity and System.exit.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.ModernLiveTvActivity;

public final class AppExitCallback2 implements ResultCallback {
    public final ModernLiveTvActivity activity;

    public AppExitCallback2(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    /**
     * A failure leaves the activity running and does nothing.
     */
    @Override
    public final void onFailure() {
    }
}
