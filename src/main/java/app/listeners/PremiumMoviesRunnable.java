/*
 * Runnable that, when run, calls PortalUtils.showConnectionError for the stored PremiumMoviesM3u
 * page. It reads no other state.
 */
package app.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.PremiumMoviesM3u;

public final class PremiumMoviesRunnable implements Runnable {
    public final PremiumMoviesM3u page;

    public PremiumMoviesRunnable(PremiumMoviesM3u premiumMoviesM3u) {
        this.page = premiumMoviesM3u;
    }

    @Override
    public final void run() {
        PortalUtils.showConnectionError(page);
    }
}
