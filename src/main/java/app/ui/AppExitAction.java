/*
 * Ends the whole app when this callback reports success: it kills the current process, finishes
 * every activity in the task and exits the JVM. A failure report does nothing, so the app keeps
 * running.
 */
package app.ui;

import android.os.Process;

import app.api.ResultCallback;

public final class AppExitAction implements ResultCallback {
    public final SeriesDetailsFragment activity;

    public AppExitAction(SeriesDetailsFragment a) { this.activity = a; }

    @Override public void onSuccess(){
        Process.killProcess(
                Process.myPid());
        activity.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override public void onFailure(){}
}
