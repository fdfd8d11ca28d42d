/*
 * Runnable that, when run, passes the stored activity to PortalUtils.showConnectionError, so that
 * call can be posted or scheduled as a task.
 */
package app.listeners;

import com.torrezo.client.LiveTvStalkerActivity;

import app.settings.PortalUtils;

public final class LiveTvStalkerInitTask implements Runnable {
    public final LiveTvStalkerActivity activity;

    public LiveTvStalkerInitTask(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PortalUtils.showConnectionError(activity);
    }
}
