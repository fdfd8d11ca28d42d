/*
 * Result callback for MovieCategoriesFragment that ends the app process on success and does
 * nothing on failure.
 */
package app.ui;

import app.api.ResultCallback;

public final class ProcessExitHandler2 implements ResultCallback {
    public final MovieCategoriesFragment host;

    public ProcessExitHandler2(MovieCategoriesFragment host) {
        this.host = host;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        // The process for the current pid is killed first, so finishAffinity and System.exit are
        // reached only if it survives that call.
        android.os.Process.killProcess(android.os.Process.myPid());
        host.getActivity().finishAffinity();
        System.exit(0);
    }
}
