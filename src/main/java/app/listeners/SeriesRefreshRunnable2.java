/*
 * Runnable that calls NormalSeriesStalker.fetchServerInfo for the held series screen each time it
 * runs.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesStalker;

public final class SeriesRefreshRunnable2 implements Runnable {
    public final NormalSeriesStalker stalker;

    public SeriesRefreshRunnable2(NormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        NormalSeriesStalker.fetchServerInfo(stalker);
    }
}
