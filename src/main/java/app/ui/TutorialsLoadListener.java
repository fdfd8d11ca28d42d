package app.ui;

import app.api.ResultCallback;

public final class TutorialsLoadListener implements ResultCallback {

    public final TutorialsFragment tutorialsFragment;

    public TutorialsLoadListener(TutorialsFragment tutorialsFragment) {
        this.tutorialsFragment = tutorialsFragment;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        tutorialsFragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
