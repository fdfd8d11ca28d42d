package app.listeners;

import com.torrezo.client.LiveTvActivity;

import app.settings.PortalUtils;

public final class LiveTvRefreshRunnable2 implements Runnable {
    private final LiveTvActivity activity;

    public LiveTvRefreshRunnable2(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the portal connection error on the given live TV activity.
        PortalUtils.showConnectionError(activity);
    }
}
