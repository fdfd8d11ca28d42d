/*
 * A Runnable that calls FormalSeriesStalker.fetchLandingPage on the stored instance, so that the
 * call can be scheduled wherever a Runnable is accepted.
 */
package app.listeners;

import com.torrezo.client.FormalSeriesStalker;

public final class SeriesStalkerRunnable implements Runnable {
    public final FormalSeriesStalker stalker;

    public SeriesStalkerRunnable(FormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        FormalSeriesStalker.fetchLandingPage(stalker);
    }
}
