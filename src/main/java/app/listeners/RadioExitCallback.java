/*
 * ResultCallback for RadioPlayerActivity that ends the app on success and ignores failure.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.RadioPlayerActivity;

public final class RadioExitCallback implements ResultCallback {
    public final RadioPlayerActivity activity;

    public RadioExitCallback(RadioPlayerActivity radioPlayerActivity) {
        this.activity = radioPlayerActivity;
    }

    @Override
    public void onSuccess() {
        // Order: kill the process by its own pid, finishAffinity on the activity, System.exit(0).
        Process.killProcess(Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
