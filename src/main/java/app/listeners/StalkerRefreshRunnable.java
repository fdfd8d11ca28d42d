/*
 * Runnable that shows PortalUtils' connection error for the held Stalker series screen whenever it
 * runs.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesStalkerII;

public final class StalkerRefreshRunnable implements Runnable {
    public final NormalSeriesStalkerII activity;

    public StalkerRefreshRunnable(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PortalUtils.showConnectionError(activity);
    }
}
