/*
 * Closes the whole application once a success result arrives, using the wrapped fragment's
 * activity.
 */
package app.ui;

import app.api.ResultCallback;

public final class AppExitHandler implements ResultCallback {
    public final OnAirUpdateFragment activity;

    public AppExitHandler(OnAirUpdateFragment activity) {
        this.activity = activity;
    }

    // Terminates the whole application.
    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.getActivity().finishAffinity();
        System.exit(0);
    }

    /**
     * A failed result is ignored and the app stays running.
     */
    @Override
    public final void onFailure() {}
}
