/*
 * Ends the whole app process once a ResultCallback reports success, using the catch-up player
 * activity to finish its task stack and then exiting the VM.
 */
package app.player.listeners;

import android.os.Process;

import com.torrezo.client.Players.CatchupNewPlayerActivity;

import app.api.ResultCallback;

// Exits the application when the callback succeeds
public final class CatchupExitListener implements ResultCallback {

    private final CatchupNewPlayerActivity activity;

    public CatchupExitListener(CatchupNewPlayerActivity activity) {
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
