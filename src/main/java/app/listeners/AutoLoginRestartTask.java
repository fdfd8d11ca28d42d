/*
 * Switches startup to auto login and restarts the app: run saves the auto_login string as the
 * startup behaviour, relaunches the package's launch activity in a fresh task, then ends the
 * process with exit code 0.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import app.prefs.SettingsStore;
import com.torrezo.client.PaymentPage;
import com.torrezo.client.R;

public final class AutoLoginRestartTask implements Runnable {
    public final PaymentPage page;

    public AutoLoginRestartTask(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override
    public final void run() {
        try {
            // Saved before the exit so the relaunched app reads the new behaviour.
            SettingsStore.setStartupBehaviour(this.page, this.page.getString(R.string.auto_login));
            Context applicationContext = this.page.getApplicationContext();
            applicationContext.startActivity(Intent.makeRestartActivityTask(applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName()).getComponent()));
            Runtime.getRuntime().exit(0);
        } catch (Exception e) {
            // Any failure, including a package with no launch intent, is only printed and the app
            // keeps running.
            e.printStackTrace();
        }
    }
}
