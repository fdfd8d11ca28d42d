/*
 * Result callback that ends the app on success and ignores failure.
 */
package app.ui;

import app.api.ResultCallback;

public final class ExitHandler implements ResultCallback {
    public final EpgOffsetFragment activity;

    public ExitHandler(EpgOffsetFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {}

    @Override
    public void onSuccess() {
        // The process is killed first; finishAffinity and System.exit run only if it is still
        // alive after that call.
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.getActivity().finishAffinity();
        System.exit(0);
    }
}
