/*
 * Holds a PremiumMoviesStalker activity and, when run, passes it to PortalUtils.refreshActivity.
 * It does nothing else and keeps no other state.
 */
package app.listeners;

import app.settings.PortalUtils;

/**
 * Runs the portal refresh for PremiumMoviesStalker.
 */
public final class StalkerLoadRunnable implements Runnable {
    public final com.torrezo.client.PremiumMoviesStalker stalker;

    public StalkerLoadRunnable(com.torrezo.client.PremiumMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void run() {
        PortalUtils.refreshActivity(this.stalker);
    }
}
