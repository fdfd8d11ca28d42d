/*
 * Wraps PortalUtils.loadClassicMovies for the held activity as a Runnable, so the load can be
 * posted to a handler or thread and run later.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.ClassicMoviesM3u;

public final class ClassicMoviesM3uLoader implements Runnable {
    public final ClassicMoviesM3u activity;

    public ClassicMoviesM3uLoader(ClassicMoviesM3u classicMoviesM3u) {
        this.activity = classicMoviesM3u;
    }

    @Override
    public final void run() {
        PortalUtils.loadClassicMovies(this.activity);
    }
}
