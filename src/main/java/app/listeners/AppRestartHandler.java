/*
 * Result callback that ends the app once an operation reports success: it kills its own process,
 * finishes every activity in the task and exits the JVM, while failure does nothing.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;

import com.torrezo.client.NormalSeriesStalker;

public final class AppRestartHandler implements ResultCallback {
    public final NormalSeriesStalker activity;

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }

    public AppRestartHandler(NormalSeriesStalker normalSeriesStalker) {
        this.activity = normalSeriesStalker;
    }
}
