/*
 * Callback whose success ends the app: it kills the current process, then calls finishAffinity on
 * the fragment's activity and System.exit(0). Failure is ignored.
 */
package app.ui;

import app.api.ResultCallback;

public final class AppExitCallback implements ResultCallback {

    public final AudioLanguageFragment audioLanguageFragment;

    public AppExitCallback(AudioLanguageFragment audioLanguageFragment) {
        this.audioLanguageFragment = audioLanguageFragment;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        audioLanguageFragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
