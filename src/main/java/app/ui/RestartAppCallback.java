/*
 * Ends the app when the result succeeds by killing the current process; onFailure is left empty,
 * so a failed result leaves the app running unchanged.
 */
package app.ui;

import app.api.ResultCallback;

public class RestartAppCallback implements ResultCallback {

    private final OnAirLanguageFragment activity;

    public RestartAppCallback(OnAirLanguageFragment activity) {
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
