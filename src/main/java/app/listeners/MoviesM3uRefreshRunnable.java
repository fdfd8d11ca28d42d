/*
 * Runnable that asks the M3U movies screen to fetch server info when run, so the fetch can be
 * posted to a handler for later.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesM3uII;

public final class MoviesM3uRefreshRunnable implements Runnable {

    public final NormalMoviesM3uII activity;

    public MoviesM3uRefreshRunnable(NormalMoviesM3uII normalMoviesM3uII) {
        activity = normalMoviesM3uII;
    }

    public void run() {
        NormalMoviesM3uII.fetchServerInfo(activity);
    }
}
