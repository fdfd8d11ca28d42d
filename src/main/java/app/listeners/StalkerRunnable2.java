/*
 * Runnable that calls PremiumSeriesStalker.loadBackdropList with the stored activity, on whatever
 * thread runs it.
 */
package app.listeners;

import com.torrezo.client.PremiumSeriesStalker;

public final class StalkerRunnable2 implements Runnable {
    public final PremiumSeriesStalker stalker;

    public StalkerRunnable2(PremiumSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        PremiumSeriesStalker.loadBackdropList(stalker);
    }
}
