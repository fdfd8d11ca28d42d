/*
 * On success ends the app by killing its own process, finishing the activity stack and exiting;
 * failure does nothing.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.NormalSeriesStalkerII;

public final class ProcessKillCallback2 implements ResultCallback {

    public final NormalSeriesStalkerII stalker;

    public ProcessKillCallback2(NormalSeriesStalkerII stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        stalker.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
