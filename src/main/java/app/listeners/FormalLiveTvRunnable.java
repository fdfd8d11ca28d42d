/*
 * A Runnable that, when run, passes the live TV activity to PortalUtils.showConnectionError, so
 * the error can be shown from a handler or posted task.
 */
package app.listeners;

import app.settings.PortalUtils;

public final class FormalLiveTvRunnable implements Runnable {
    public final com.torrezo.client.FormalLiveTvActivity mActivity;

    public FormalLiveTvRunnable(com.torrezo.client.FormalLiveTvActivity formalLiveTvActivity) {
        this.mActivity = formalLiveTvActivity;
    }

    @Override
    public final void run() {
        PortalUtils.showConnectionError(mActivity);
    }
}
