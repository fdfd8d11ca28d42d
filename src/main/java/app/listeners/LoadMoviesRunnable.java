/*
 * Runnable that, when run, shows the connection-error message on the given movies screen through
 * PortalUtils.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.FormalMoviesM3u;

public final class LoadMoviesRunnable implements Runnable {
    private final FormalMoviesM3u m3u;

    public LoadMoviesRunnable(FormalMoviesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public void run() {
        PortalUtils.showConnectionError(m3u);
    }
}
