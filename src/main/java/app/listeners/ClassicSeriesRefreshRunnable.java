/*
 * Runnable that, when run, asks PortalUtils to show its connection error fragment on the classic
 * series M3U screen it was built with.
 */
package app.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.ClassicSeriesM3u;

public final class ClassicSeriesRefreshRunnable implements Runnable {
    public final ClassicSeriesM3u m3uActivity;

    public ClassicSeriesRefreshRunnable(ClassicSeriesM3u m3uActivity) {
        this.m3uActivity = m3uActivity;
    }

    @Override
    public final void run() {
        PortalUtils.showConnectionErrorFragment(m3uActivity);
    }
}
