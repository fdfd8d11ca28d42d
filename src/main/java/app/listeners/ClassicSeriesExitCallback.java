/*
 * ResultCallback that ends the app for ClassicSeriesDetailStalker on success and ignores failure.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.ClassicSeriesDetailStalker;

public final class ClassicSeriesExitCallback implements ResultCallback {
    public final ClassicSeriesDetailStalker stalker;

    public ClassicSeriesExitCallback(ClassicSeriesDetailStalker classicSeriesDetailStalker) {
        this.stalker = classicSeriesDetailStalker;
    }

    @Override
    public void onSuccess() {
        // Exit sequence in order: kill the process by its own pid, finishAffinity on the activity,
        // then System.exit(0).
        Process.killProcess(Process.myPid());
        this.stalker.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
