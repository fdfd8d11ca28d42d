/*
 * On a positive answer, ends the whole app by killing its own process, finishing the activity's
 * task affinity and exiting the JVM; a negative answer does nothing.
 */
package app.ui;

import app.api.ResultCallback;

public final class ExitConfirmHandler implements ResultCallback {

    public final ReminderFragment activity;

    public ExitConfirmHandler(ReminderFragment activity) {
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
        /* no-op */
    }
}
