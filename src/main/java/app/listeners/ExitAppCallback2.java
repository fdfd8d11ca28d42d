/*
 * Result callback that shuts the app down on success: it kills its own process, finishes the
 * activity's task affinity and calls System.exit; a failure result is ignored.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.PremiumSeriesStalker;

public final class ExitAppCallback2 implements ResultCallback {
    public final PremiumSeriesStalker stalker;

    public ExitAppCallback2(PremiumSeriesStalker premiumSeriesStalker) {
        this.stalker = premiumSeriesStalker;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.stalker.finishAffinity();
        System.exit(0);
    }
}
