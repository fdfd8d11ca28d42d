/*
 * Restarts the app: it starts the launcher activity in a fresh task, stores auto login as the
 * startup behaviour, and then exits the process.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import app.prefs.SettingsStore;
import com.torrezo.client.R;

public final class RestartAppRunnable implements Runnable {

    public final DefaultsGeneralFragment fragment;

    public RestartAppRunnable(DefaultsGeneralFragment languageFragment)
    {
        fragment = languageFragment;
    }

    @Override
    public final void run() {
        try {
            Context context = this.fragment.getActivity().getApplicationContext();
            // makeRestartActivityTask builds an intent that clears the existing task and starts
            // the package's launch activity as its new root.
            Intent restartActivityTask = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
            context.startActivity(restartActivityTask);
            SettingsStore.setStartupBehaviour(this.fragment.getActivity(), this.fragment.getString(R.string.auto_login));
            // The startup preference is written before exit(0); any exception along the way is
            // only logged, and then the process does not exit.
            Runtime.getRuntime().exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
