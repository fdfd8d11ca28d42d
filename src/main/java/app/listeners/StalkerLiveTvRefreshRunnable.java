/*
 * When run, calls PortalUtils.showConnectionError on the Stalker modern live TV activity it was
 * created with.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.ModernLiveTvStalkerActivity;

public final class StalkerLiveTvRefreshRunnable implements Runnable {
    public final ModernLiveTvStalkerActivity activity;
    @Override
    public final void run() {
        PortalUtils.showConnectionError(this.activity);
    }
    public StalkerLiveTvRefreshRunnable(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
