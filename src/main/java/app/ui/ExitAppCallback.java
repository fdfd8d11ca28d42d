/*
 * Ends the app when the result succeeds: onSuccess kills the current process through its own pid,
 * while onFailure does nothing and leaves it running.
 */
package app.ui;

import app.api.ResultCallback;

public class ExitAppCallback implements ResultCallback {

    private final BannerTimeFragment activity;

    public ExitAppCallback(BannerTimeFragment activity) {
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
