package app.listeners;

import com.torrezo.client.NormalMoviesM3u;

public final class MoviesRunnable implements Runnable {
    private final NormalMoviesM3u activity;

    public MoviesRunnable(NormalMoviesM3u activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Fetches the server configuration for the given movies activity.
        NormalMoviesM3u.fetchOnAirConfig(activity);
    }
}
