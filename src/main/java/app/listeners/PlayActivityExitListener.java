/*
 * ResultCallback for OnAirPlayActivity. On success it kills its own process, calls finishAffinity
 * and then System.exit(0). On failure it does nothing.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.OnAirPlayActivity;

public final class PlayActivityExitListener implements ResultCallback {
    public final OnAirPlayActivity activity;

    public PlayActivityExitListener(OnAirPlayActivity activity) {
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
