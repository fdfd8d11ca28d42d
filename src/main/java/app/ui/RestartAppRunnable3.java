/*
 * Runnable that saves auto login as the startup behaviour and then restarts the app. It launches
 * the package's launcher activity as a new task and exits the process. Any exception is printed
 * and stops the remaining steps.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

/** Sets auto login as startup behaviour and restarts the app. */
public final class RestartAppRunnable3 implements Runnable {
    public final PortalsFragment host;

    public RestartAppRunnable3(PortalsFragment host) { this.host = host; }

    @Override
    public void run() {
        try {
            // This is saved before the restart so the new process reads it.
            SettingsStore.setStartupBehaviour(host.getActivity(), host.getString(R.string.auto_login));
            Context c = host.getActivity().getApplicationContext();
            // If the package has no launch intent, the null result throws here and the catch
            // prints it.
            ComponentName componentName = c.getPackageManager()
                    .getLaunchIntentForPackage(c.getPackageName())
                    .getComponent();
            // makeRestartActivityTask clears the existing task, and exit(0) then ends the current
            // process.
            c.startActivity(Intent.makeRestartActivityTask(componentName));
            Runtime.getRuntime().exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
