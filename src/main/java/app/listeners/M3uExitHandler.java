/*
 * Ends the app when the result callback reports success by killing the process, finishing the
 * activity's task affinity and calling System.exit(0); onFailure does nothing.
 */
package app.listeners;

public final class M3uExitHandler implements app.api.ResultCallback {
    public final com.torrezo.client.FormalSeriesM3u mActivity;

    public M3uExitHandler(com.torrezo.client.FormalSeriesM3u formalSeriesM3u) {
        this.mActivity = formalSeriesM3u;
    }

    @Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        mActivity.finishAffinity();
        System.exit(0);
    }
}
