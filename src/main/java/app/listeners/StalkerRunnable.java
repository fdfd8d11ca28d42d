/*
 * Runnable that, when run, shows the PortalUtils connection error on the FormalSeriesStalker
 * screen it was built with.
 */
package app.listeners;

import com.torrezo.client.FormalSeriesStalker;

import app.settings.PortalUtils;

public final class StalkerRunnable implements Runnable {
    public final FormalSeriesStalker stalker;

    public StalkerRunnable(FormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        PortalUtils.showConnectionError(this.stalker);
    }
}
