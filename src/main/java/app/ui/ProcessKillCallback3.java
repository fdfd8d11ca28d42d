/*
 * On success, terminates the app by killing its process, finishing the left-menu fragment's
 * activity affinity and calling System.exit; failure is ignored.
 */
package app.ui;

import app.api.ResultCallback;

public final class ProcessKillCallback3 implements ResultCallback {
    public final LeftMenuFragment activity;

    public ProcessKillCallback3(LeftMenuFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
