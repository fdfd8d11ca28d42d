/*
 * When run, calls PortalUtils.showConnectionError on the M3U movies activity it was created with.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.NormalMoviesM3uII;

public final class M3uMoviesRefreshRunnable implements Runnable{
    public final NormalMoviesM3uII activity;
    @Override
    public final void run() {
        PortalUtils.showConnectionError(this.activity);
    }
    public M3uMoviesRefreshRunnable(NormalMoviesM3uII activity) {
        this.activity = activity;
    }
}
