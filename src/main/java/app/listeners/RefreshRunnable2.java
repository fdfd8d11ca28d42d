/*
 * Runs PremiumSeriesM3u.m3usearchList on the held activity, so the search can be posted to a
 * handler and executed later.
 */
package app.listeners;

import com.torrezo.client.PremiumSeriesM3u;

public final class RefreshRunnable2 implements Runnable {
    public final PremiumSeriesM3u m3u;

    public RefreshRunnable2(PremiumSeriesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public final void run() {
        PremiumSeriesM3u.m3usearchList(this.m3u);
    }
}
