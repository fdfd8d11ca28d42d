/*
 * Result callback whose success kills the app's own process, finishes the fragment's activity
 * together with the activities below it in its task, and exits the VM; onFailure does nothing.
 */
package app.ui;

import android.os.Process;

import app.api.ResultCallback;

public final class RestartAppCallback2 implements ResultCallback {
    public final DefaultsMoviesSeriesFragment fragment;
    public RestartAppCallback2(DefaultsMoviesSeriesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        fragment.getActivity().finishAffinity();
        System.exit(0);
    }
    @Override
    public final void onFailure() {
    }
}
