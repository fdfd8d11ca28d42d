/*
 * Runnable that, each time it runs, calls PremiumMoviesM3u.loadRemoteConfig for the movies screen
 * it was built with.
 */
package app.listeners;

import com.torrezo.client.PremiumMoviesM3u;

public final class MoviesRefreshTask implements Runnable {

    private final PremiumMoviesM3u movies;

    public MoviesRefreshTask(PremiumMoviesM3u movies) {
        this.movies = movies;
    }

    @Override
    public final void run() {
        PremiumMoviesM3u.loadRemoteConfig(movies);
    }
}
