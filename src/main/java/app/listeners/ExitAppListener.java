/*
 * ResultCallback for MoreMoviesActivity. On success it calls Process.killProcess on its own pid,
 * then finishAffinity, then System.exit(0). On failure it does nothing.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.MoreMoviesActivity;

public final class ExitAppListener implements ResultCallback {
    public final MoreMoviesActivity activity;

    public ExitAppListener(MoreMoviesActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }


    @Override
    public final void onFailure() {

    }
}
