/*
 * Result callback whose success path ends the app by killing its own process, finishing the
 * fragment activity's task affinity and exiting with status 0.
 */
package app.ui;

import app.api.ResultCallback;

public final class AppExitHandler2  implements ResultCallback {
    public final MoreMoviesFragment fragment;

    public AppExitHandler2(MoreMoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        fragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }
}
