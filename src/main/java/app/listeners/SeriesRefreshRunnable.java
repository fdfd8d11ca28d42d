/*
 * A Runnable that, when run, calls PortalUtils.refreshSeries with the series activity given to its
 * constructor.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesM3uII;

public final class SeriesRefreshRunnable implements Runnable {
    public final NormalSeriesM3uII activity;

    public SeriesRefreshRunnable(NormalSeriesM3uII normalSeriesM3uII) {
        this.activity = normalSeriesM3uII;
    }

    @Override
    public final void run() {
        PortalUtils.refreshSeries(this.activity);
    }
}
