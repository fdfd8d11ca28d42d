/*
 * Runnable that calls NormalMoviesStalkerII.fetchAppConfig for the stored activity, on whichever
 * thread runs it.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesStalkerII;

public final class MoviesRefreshRunnable implements Runnable {
    public final NormalMoviesStalkerII moviesActivity;

    public MoviesRefreshRunnable(NormalMoviesStalkerII activity) {
        this.moviesActivity = activity;
    }

    @Override
    public void run() {
        NormalMoviesStalkerII.fetchAppConfig(this.moviesActivity);
    }
}
