/*
 * Result callback whose success kills the app's own process, finishes the fragment's activity with
 * those below it in its task, and exits the VM; failure does nothing.
 */
package app.ui;

import android.os.Process;

import app.api.ResultCallback;

public final class ExitAppCallback2 implements ResultCallback {
    public final LiveTvDefaultsFragment fragment;
    public ExitAppCallback2(LiveTvDefaultsFragment fragment) {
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
