/*
 * Ends the app when its result succeeds, by killing its own process, finishing
 * OnAirShareActivity's activities and exiting; a failure result is ignored.
 */
package app.listeners;

import com.torrezo.client.OnAirShareActivity;

import app.api.ResultCallback;

public final class ShareExitListener implements ResultCallback {

    public final OnAirShareActivity activity;

    public ShareExitListener(OnAirShareActivity activity) {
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
