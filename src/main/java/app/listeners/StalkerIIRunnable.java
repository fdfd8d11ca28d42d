package app.listeners;

import com.torrezo.client.NormalMoviesStalkerII;

import app.settings.PortalUtils;

public final class StalkerIIRunnable implements Runnable {
    private final NormalMoviesStalkerII activity;

    public StalkerIIRunnable(NormalMoviesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the portal connection error on the given stalker movies activity.
        PortalUtils.showConnectionError(activity);
    }
}
