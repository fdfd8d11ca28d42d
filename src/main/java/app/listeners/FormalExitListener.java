/*
 * Result callback for the formal live TV screen that ends the app on success: it kills the current
 * process, finishes the activity's task stack and exits the VM. Failure does nothing.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.FormalLiveTvActivity;

public final class FormalExitListener implements ResultCallback {
    public final FormalLiveTvActivity activity;

    public FormalExitListener(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }
}
