/*
 * Ends the app when a ResultCallback reports success: it kills its own process, finishes the
 * screen's task of activities and exits the VM. A failure result is ignored, so the app stays
 * open.
 */
package app.multiscreen.listeners;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.api.ResultCallback;

/**
 * Stalker Exit Listener
 */
public final class StalkerExitListener implements ResultCallback {
    public final stalker_multiscreen screen;

    public StalkerExitListener(stalker_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        screen.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
