/*
 * Runnable that calls PremiumMoviesStalker.fetchPinSettings with the held stalker, letting the
 * fetch be posted and run later.
 */
package app.listeners;

import com.torrezo.client.PremiumMoviesStalker;

public final class PremiumStalkerRefreshTask implements Runnable {
    public final PremiumMoviesStalker stalker;

    public PremiumStalkerRefreshTask(PremiumMoviesStalker premiumMoviesStalker) {
        this.stalker = premiumMoviesStalker;
    }

    @Override
    public final void run() {
        PremiumMoviesStalker.fetchPinSettings(this.stalker);
    }
}
