/*
 * Result callback that, on success, ends the app: it kills its own process, calls finishAffinity()
 * on the PremiumSeriesM3u activity and then System.exit(0); failure does nothing.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.PremiumSeriesM3u;

public final class AppExitCallback5 implements ResultCallback {

    public final PremiumSeriesM3u activity;

    public AppExitCallback5(PremiumSeriesM3u premiumSeriesM3u) {
        this.activity = premiumSeriesM3u;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
