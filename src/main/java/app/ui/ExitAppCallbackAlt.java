/*
 * Ends the app once the factory-reset result reports success by killing the current process;
 * onFailure is empty, so a failed result changes nothing.
 */
package app.ui;

import app.api.ResultCallback;

public class ExitAppCallbackAlt implements ResultCallback {

    private final FactoryResetFragment activity;

    public ExitAppCallbackAlt(FactoryResetFragment activity) {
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
