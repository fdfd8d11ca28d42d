package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.ClassicSeriesStalker;

/**
 * Shows the connection-error fragment for the series screen.
 */
public final class StalkerSeriesRunnable implements Runnable {
    public final ClassicSeriesStalker stalker;

    public StalkerSeriesRunnable(ClassicSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void run() {
        PortalUtils.showConnectionErrorFragment(stalker);
    }
}
