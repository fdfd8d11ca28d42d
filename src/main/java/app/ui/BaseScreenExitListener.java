package app.ui;

import android.os.Process;

import app.api.ResultCallback;

/**
 * Home key listener of ClearCacheFragment: a home-key press ends the whole app process, a recent-apps press is
 * ignored.
 */
public final class BaseScreenExitListener implements ResultCallback {
    public final ClearCacheFragment fragment;

    public BaseScreenExitListener(ClearCacheFragment fragment) {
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
