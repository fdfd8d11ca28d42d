/*
 * Runnable that calls PortalUtils.showConnectionError with the stored NormalSeriesM3u activity
 * each time it runs, on whichever thread runs it.
 */
package app.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.NormalSeriesM3u;

public final class SeriesM3uRefreshTask implements Runnable {
    public final NormalSeriesM3u seriesM3uActivity;

    public SeriesM3uRefreshTask(NormalSeriesM3u seriesM3u) {
        this.seriesM3uActivity = seriesM3u;
    }

    @Override
    public void run() {
        PortalUtils.showConnectionError(this.seriesM3uActivity);
    }
}
