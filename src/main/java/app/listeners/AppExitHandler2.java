/*
 * Ends the whole app when a result callback reports success; onFailure does nothing. onSuccess
 * kills the current process, then finishes the activity's task affinity and calls System.exit(0).
 */
package app.listeners;

public final class AppExitHandler2 implements app.api.ResultCallback {
    public final com.torrezo.client.ClassicMoviesStalker classicMoviesStalker;

    public AppExitHandler2(com.torrezo.client.ClassicMoviesStalker classicMoviesStalker) {
        this.classicMoviesStalker = classicMoviesStalker;
    }

    @Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        classicMoviesStalker.finishAffinity();
        System.exit(0);
    }
}
