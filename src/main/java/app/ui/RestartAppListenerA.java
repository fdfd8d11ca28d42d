/*
 * Result callback for SeriesDetailsFragment3 that ends the app on success: it kills its own
 * process, finishes the activity's task affinity and calls System.exit(0). Failure is ignored.
 */
package app.ui;

import android.os.Process;

import app.api.ResultCallback;

public final class RestartAppListenerA implements ResultCallback {
    public final SeriesDetailsFragment3 owner;

    public RestartAppListenerA(SeriesDetailsFragment3 seriesDetailsFragment3) {
        this.owner = seriesDetailsFragment3;
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.owner.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
