/*
 * Ends the whole app when a result callback reports success; a failure report does nothing.
 */
package app.ui;

import android.os.Process;

import app.api.ResultCallback;

public final class ExitConfirmListener implements ResultCallback {
    public final PortalsFragment fragment;

    @Override
    public void onSuccess() {
        // The process is killed first, so the two calls after it may never run.
        Process.killProcess(Process.myPid());
        fragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }

    public ExitConfirmListener(PortalsFragment portalsFragment) {
        this.fragment = portalsFragment;
    }
}
