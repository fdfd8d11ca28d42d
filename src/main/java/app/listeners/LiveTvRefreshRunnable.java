/*
 * When run, shows the PortalUtils connection error for the live TV activity that was passed to the
 * constructor.
 */
package app.listeners;

import com.torrezo.client.NormalLiveTvActivity;

import app.settings.PortalUtils;

public final class LiveTvRefreshRunnable implements Runnable {
   public final NormalLiveTvActivity activity;

    @Override
    public final void run() {
        PortalUtils.showConnectionError(activity);
    }

    public LiveTvRefreshRunnable(NormalLiveTvActivity activity) {
        this.activity = activity;
    }
}
