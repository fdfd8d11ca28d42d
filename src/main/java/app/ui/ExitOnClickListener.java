/*
 * Result callback that, on success, kills the app's own process, then finishes all activities in
 * the task and calls System.exit; failure results are ignored.
 */
package app.ui;

import app.api.ResultCallback;

public final class ExitOnClickListener implements ResultCallback {
    public final SeriesGroupFragment _owner;

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());

        _owner.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }

    public ExitOnClickListener(SeriesGroupFragment seriesGroupFragment) {
        _owner = seriesGroupFragment;
    }
}
