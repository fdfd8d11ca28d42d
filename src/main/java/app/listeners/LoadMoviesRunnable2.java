/*
 * Runnable that, each time it runs, loads M3U movies for the NormalMoviesM3u instance it holds
 * through PortalUtils.loadM3uMovies.
 */
package app.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.NormalMoviesM3u;

public final class LoadMoviesRunnable2 implements Runnable {
    public final NormalMoviesM3u m3u;

    public LoadMoviesRunnable2(NormalMoviesM3u m3uAdapter) {
        this.m3u = m3uAdapter;
    }

    @Override
    public void run() {
        PortalUtils.loadM3uMovies(m3u);
    }
}
