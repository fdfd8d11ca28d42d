package app.ui;

import android.os.Process;

import app.api.ResultCallback;

/**
 * Home key listener of DownThresholdFragment: a home-key press ends the whole app process, a recent-apps press is
 * ignored.
 */
public final class ExitDialogExitListener implements ResultCallback {
    public final DownThresholdFragment fragment;

    public ExitDialogExitListener(DownThresholdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        fragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
