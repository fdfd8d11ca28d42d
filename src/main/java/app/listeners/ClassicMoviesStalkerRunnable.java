/*
 * Runnable that, each time it runs, passes the ClassicMoviesStalker given at construction to
 * PortalUtils.refreshMovies and does nothing else.
 */
package app.listeners;

import com.torrezo.client.ClassicMoviesStalker;

import app.settings.PortalUtils;

public final class ClassicMoviesStalkerRunnable implements Runnable {

    private final ClassicMoviesStalker stalker;

    public ClassicMoviesStalkerRunnable(ClassicMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        PortalUtils.refreshMovies(stalker);
    }
}
