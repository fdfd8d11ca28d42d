/*
 * Runnable that passes its ModernLiveTvActivity to PortalUtils.refreshLiveTv each time it runs. It
 * holds no state besides that activity reference.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.ModernLiveTvActivity;

public final class ModernLiveTvRefreshTask implements Runnable {

    public final ModernLiveTvActivity activity;

    public ModernLiveTvRefreshTask(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PortalUtils.refreshLiveTv(activity);
    }
}
