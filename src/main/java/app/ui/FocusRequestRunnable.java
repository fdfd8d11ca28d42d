package app.ui;

import com.torrezo.client.ClassicMoviesStalker;

/**
 * Puts focus on the play button. host.outer.getActivity() must be a ClassicMoviesStalker, or the cast
 * throws.
 */
public final class FocusRequestRunnable implements Runnable {
    public final ClassicMoviesFragment.ResultCallback host;

    public FocusRequestRunnable(ClassicMoviesFragment.ResultCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ClassicMoviesStalker activity = (ClassicMoviesStalker) host.outer.getActivity();
        activity.playButton.requestFocus();
    }
}
