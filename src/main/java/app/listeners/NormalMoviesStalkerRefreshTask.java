/*
 * A Runnable that, when run, has PortalUtils show its connection error for the given
 * NormalMoviesStalker screen, so it can be posted to a handler.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesStalker;
import app.settings.PortalUtils;

public final class NormalMoviesStalkerRefreshTask implements Runnable {
    public final NormalMoviesStalker stalker;
    public NormalMoviesStalkerRefreshTask(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }
    @Override
    public final void run() {
        PortalUtils.showConnectionError(stalker);
    }
}
