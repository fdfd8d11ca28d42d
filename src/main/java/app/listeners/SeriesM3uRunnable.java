/*
 * Runnable that calls FormalSeriesM3u.fetchRemoteConfig with the instance given at construction
 * each time it runs.
 */
package app.listeners;

import com.torrezo.client.FormalSeriesM3u;

public final class SeriesM3uRunnable implements Runnable {

    final private FormalSeriesM3u m3u;

    public SeriesM3uRunnable(FormalSeriesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public final void run() {
        FormalSeriesM3u.fetchRemoteConfig(m3u);
    }
}
