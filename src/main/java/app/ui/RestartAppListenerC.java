/*
 * Result callback for TutorialsFragment. On success it terminates the app through killProcess,
 * finishAffinity and System.exit(0); onFailure is empty.
 */
package app.ui;

import android.os.Process;

import app.api.ResultCallback;

public final class RestartAppListenerC implements ResultCallback {
    public final TutorialsFragment owner;

    public RestartAppListenerC(TutorialsFragment playerHolder) {
        this.owner = playerHolder;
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
