/*
 * Runnable that, each time it runs, passes the ClassicLiveTvStalker given at construction to
 * PortalUtils.refreshLiveTv and does nothing else.
 */
package app.listeners;

import com.torrezo.client.ClassicLiveTvStalker;

import app.settings.PortalUtils;

public final class ClassicLiveTvStalkerRunnable implements Runnable {
    final private ClassicLiveTvStalker stalker;

    public ClassicLiveTvStalkerRunnable(ClassicLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        PortalUtils.refreshLiveTv(stalker);
    }
}
