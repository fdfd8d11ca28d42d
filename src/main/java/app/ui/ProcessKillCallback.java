/*
 * On success, ends the app by killing its own process, finishing the fragment's activity task
 * stack and exiting the VM; on failure it does nothing.
 */
package app.ui;

import app.api.ResultCallback;

public final class ProcessKillCallback implements ResultCallback {
    public final RetryCountFragment activity;

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.activity.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }

    public ProcessKillCallback(RetryCountFragment activity) {
        this.activity =  activity;
    }
}
