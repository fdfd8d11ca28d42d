/*
 * On success, ends the whole app by killing the current process, finishing the page's task stack
 * and exiting the JVM; failure is ignored.
 */
package app.listeners;

import com.torrezo.client.ActorDetailsPage;

import app.api.ResultCallback;

public final class ProcessExitListener implements ResultCallback {
    public final ActorDetailsPage page;

    public ProcessExitListener(ActorDetailsPage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.page.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
