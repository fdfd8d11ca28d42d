/*
 * Result callback that, on success, kills the app's own process, finishes every activity in the
 * host's task affinity and exits with status 0; a failure is ignored.
 */
package app.ui;

import app.api.ResultCallback;

public final class KillAppOnExitListener implements ResultCallback {
    public final SubtitleLanguageFragment host;

    public KillAppOnExitListener(SubtitleLanguageFragment playerActivity) {
        this.host = playerActivity;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.host.getActivity().finishAffinity();
        System.exit(0);
    }
}
