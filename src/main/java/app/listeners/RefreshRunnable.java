/*
 * Runnable that, when run, shows the connection error for the classic live TV screen through
 * PortalUtils.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.ClassicLiveTvActivity;

public final class RefreshRunnable implements Runnable {
    public final ClassicLiveTvActivity activity;

    public RefreshRunnable(ClassicLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PortalUtils.showConnectionError(activity);
    }
}
