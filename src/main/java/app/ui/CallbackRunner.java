/*
 * Runnable that, when run, asks the held MoreMoviesFragment to refresh its rows; it keeps no state
 * of its own.
 */
package app.ui;

public final class CallbackRunner implements Runnable {
    public final MoreMoviesFragment service;

    public CallbackRunner(MoreMoviesFragment service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.refreshRows();
    }
}
