/*
 * Ends the app on a successful result callback by killing the process, finishing the welcome
 * page's task affinity and calling System.exit(0); onFailure does nothing.
 */
package app.listeners;

public final class WelcomeExitHandler implements app.api.ResultCallback {
    public final com.torrezo.client.WelcomeOptionsPage mActivity;

    public WelcomeExitHandler(com.torrezo.client.WelcomeOptionsPage welcomeOptionsPage) {
        this.mActivity = welcomeOptionsPage;
    }

    @Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        mActivity.finishAffinity();
        System.exit(0);
    }
}
