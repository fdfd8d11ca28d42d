/*
 * Runnable that calls loadAppConfig on the held NormalMoviesStalker each time it runs, which lets
 * the reload be deferred.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesStalker;

public final class MoviesRefreshTask2 implements Runnable {

    public final NormalMoviesStalker stalker;

    public MoviesRefreshTask2(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }


    @Override
    public void run() {
        stalker.loadAppConfig();
    }
}
