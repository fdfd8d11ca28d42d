/*
 * Runnable whose run only starts the held MoreMoviesFragment's entrance transition.
 */
package app.ui;

public final class RefreshRunnable implements Runnable {
    public final MoreMoviesFragment host;

    public RefreshRunnable(MoreMoviesFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.startEntranceTransition();
    }
}
