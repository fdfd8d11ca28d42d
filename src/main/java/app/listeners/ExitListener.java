/*
 * Result callback that ends the app on success by killing its own process, finishing the
 * activity's task stack and exiting the VM with status 0. A failure result does nothing.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.ClassicSeriesDetail;

public final class ExitListener implements ResultCallback {
    public final ClassicSeriesDetail detail;

    public ExitListener(ClassicSeriesDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        detail.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }
}
