/*
 * Runnable that calls PortalUtils.showConnectionError with the stored NormalSeriesStalker activity
 * each time it runs, on whichever thread runs it.
 */
package app.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.NormalSeriesStalker;

public final class SeriesStalkerRefreshTask implements Runnable {
    public final NormalSeriesStalker seriesStalkerActivity;

    public SeriesStalkerRefreshTask(NormalSeriesStalker seriesStalker) {
        this.seriesStalkerActivity = seriesStalker;
    }

    @Override
    public void run() {
        PortalUtils.showConnectionError(this.seriesStalkerActivity);
    }
}
