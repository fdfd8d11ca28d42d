package app.listeners;

import com.torrezo.client.NormalSeriesM3u;

/**
 * Calls NormalSeriesM3u.loadRemoteInfo on the given screen each time it is run.
 */
public final class SeriesLoadRunnable implements Runnable {
    public final NormalSeriesM3u  series;

    @Override
    public final void run() {
        NormalSeriesM3u.loadRemoteInfo(series);
    }

    public SeriesLoadRunnable(NormalSeriesM3u series) {

        this.series = series;
    }
}
