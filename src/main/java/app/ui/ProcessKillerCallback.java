/*
 * Result callback that ends the app on success by killing its own process, then finishing the
 * activity stack and exiting; failure does nothing.
 */
package app.ui;

import app.api.ResultCallback;

public final class ProcessKillerCallback implements ResultCallback {
    public final SettingsFragment fragment;
    public ProcessKillerCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onSuccess() {
        // killProcess runs first, so the calls after it may never be reached.
        android.os.Process.killProcess(android.os.Process.myPid());
        fragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {}
}
