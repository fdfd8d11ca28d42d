/*
 * Result callback for the TV guide screen. Success kills the app's own process, finishes the
 * activity's task affinity and exits, while failure is ignored.
 */
package app.listeners;

import app.api.ResultCallback;

import com.torrezo.client.TvGuideStalker;

public final class TvGuideExitListener implements ResultCallback {
    public final TvGuideStalker tvGuideStalker;

    public TvGuideExitListener(TvGuideStalker stalker) {
        this.tvGuideStalker = stalker;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.tvGuideStalker.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
