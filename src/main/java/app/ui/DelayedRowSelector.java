/*
 * Runnable that starts the series details fragment's entrance transition when run.
 */
package app.ui;

public final class DelayedRowSelector implements Runnable {
    public final SeriesDetailsFragment fragment;

    public DelayedRowSelector(SeriesDetailsFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void run() {
        fragment.startEntranceTransition();
    }
}
