/*
 * Ends the whole app when a ResultCallback reports success, by killing its own process, finishing
 * the activity's task affinity and exiting the JVM; a failure does nothing.
 */
package app.multiscreen.listeners;

import app.api.ResultCallback;
import com.torrezo.client.MultiScreen.m3u_multiscreen;

public final class M3uExitListener implements ResultCallback {

    public final m3u_multiscreen activity;

    public M3uExitListener(m3u_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {

    }
}
