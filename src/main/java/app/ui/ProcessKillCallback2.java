/*
 * When called with success it kills the current process, then calls finishAffinity on the
 * SportsFragment's activity and System.exit(0). A failure does nothing.
 */
package app.ui;

import app.api.ResultCallback;

public final class ProcessKillCallback2 implements ResultCallback {

    public final SportsFragment sportsFragment;

    public ProcessKillCallback2(SportsFragment sportsFragment) {
        this.sportsFragment = sportsFragment;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        sportsFragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
