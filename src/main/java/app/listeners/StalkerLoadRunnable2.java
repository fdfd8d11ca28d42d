/*
 * Wraps a call to PortalUtils.showConnectionError for a FormalMoviesStalker in a Runnable, so the
 * error display can be posted or scheduled like any other task.
 */
package app.listeners;

import com.torrezo.client.FormalMoviesStalker;

import app.settings.PortalUtils;

public final class StalkerLoadRunnable2 implements Runnable {

    public final FormalMoviesStalker stalker;

    public StalkerLoadRunnable2(FormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        PortalUtils.showConnectionError(stalker);
    }
}
