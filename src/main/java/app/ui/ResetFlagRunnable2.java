/*
 * Runnable that sets MoreMoviesFragment's requestFocusOnCards flag back to false whenever it runs.
 */
package app.ui;

public final class ResetFlagRunnable2 implements Runnable {

    public final MoreMoviesFragment fragment;
    public ResetFlagRunnable2(MoreMoviesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        fragment.requestFocusOnCards = false;
    }
}
