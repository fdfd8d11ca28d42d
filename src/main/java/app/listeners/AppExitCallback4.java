/*
 * Result callback that, on success, ends the app by killing its own process, finishing the stalker
 * activity's task stack and calling System.exit; a failure does nothing.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.FormalSeriesStalker;

public final class AppExitCallback4 implements ResultCallback {
    public final FormalSeriesStalker stalker;

    public AppExitCallback4(FormalSeriesStalker stalker) {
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
