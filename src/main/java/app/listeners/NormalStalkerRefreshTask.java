/*
 * A Runnable wrapper that calls PortalUtils.showConnectionError for a NormalLiveTvStalker screen
 * each time it is run or posted.
 */
package app.listeners;

import com.torrezo.client.NormalLiveTvStalker;
import app.settings.PortalUtils;

public final class NormalStalkerRefreshTask implements Runnable {
    public final NormalLiveTvStalker stalker;
    public NormalStalkerRefreshTask(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }
    @Override
    public final void run() {
        PortalUtils.showConnectionError(stalker);
    }
}
