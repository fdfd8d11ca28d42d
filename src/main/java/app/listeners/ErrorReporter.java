/*
 * When run, calls PortalUtils.showConnectionError with the stored live TV activity.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class ErrorReporter implements Runnable {

    public final FormalLiveTvStalkerActivity activity;

    public ErrorReporter(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    public void run() {
       PortalUtils.showConnectionError(activity);
    }
}
