/*
 * Runnable whose only work is passing the stored screen to PortalUtils.showConnectionError; it
 * holds no other state.
 */
package app.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.PremiumSeriesStalker;

public final class StalkerRefreshTask implements Runnable {
    public final PremiumSeriesStalker stalker;

    public StalkerRefreshTask(PremiumSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void run() {
        PortalUtils.showConnectionError(stalker);
    }
}
