package app.ui;

import com.torrezo.client.ClassicMoviesStalker;

/**
 * Puts focus on the play button. host.getActivity() must be a ClassicMoviesStalker, or the cast
 * throws.
 */
public final class FocusRequestRunnable implements Runnable {
    public final ClassicMoviesFragment host;

    public FocusRequestRunnable(ClassicMoviesFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ClassicMoviesStalker activity = (ClassicMoviesStalker) host.getActivity();
        activity.playButton.requestFocus();
    }
}
