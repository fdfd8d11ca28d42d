/*
 * Runnable that calls NormalSeriesM3uII.fetchServerInfo on the activity it was created with each
 * time it runs.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesM3uII;

public final class SeriesLoadRunnable2 implements Runnable {
    public final NormalSeriesM3uII activity;

    public SeriesLoadRunnable2(NormalSeriesM3uII a) {
        this.activity = a;
    }

    @Override
    public void run() {
        NormalSeriesM3uII.fetchServerInfo(activity);
    }
}
