/*
 * Runnable that, when run, calls FormalMoviesM3u.requestRemoteInput on the formal movies screen it
 * was built with.
 */
package app.listeners;

import com.torrezo.client.FormalMoviesM3u;

public final class FormalMoviesRefreshRunnable implements Runnable {

    public final FormalMoviesM3u m3uActivity;

    public FormalMoviesRefreshRunnable(FormalMoviesM3u m3uActivity) {
        this.m3uActivity = m3uActivity;
    }

    @Override
    public final void run() {
        FormalMoviesM3u.requestRemoteInput(m3uActivity);
    }
}
