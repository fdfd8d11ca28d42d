/*
 * Runnable that, when run, shows the PortalUtils connection error for the given FormalSeriesM3u
 * screen.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.FormalSeriesM3u;

public final class RefreshM3uTask implements Runnable {
    public final FormalSeriesM3u m3u;

    public RefreshM3uTask(FormalSeriesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public final void run() {
        PortalUtils.showConnectionError(this.m3u);
    }
}
