/*
 * Runnable that relaunches the app from its launcher activity in a fresh task, saves auto-login as
 * the startup behaviour and then exits the process.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class RestartAppRunnable2 implements Runnable {
   public final OnAirLanguageFragment owner;

   public RestartAppRunnable2(OnAirLanguageFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      try {
         Context context = this.owner.getActivity().getApplicationContext();
         PackageManager packageManager = context.getPackageManager();
         // getLaunchIntentForPackage returns null when the package has no launcher activity. The
         // resulting exception from getComponent is caught and only logged, so nothing restarts.
         Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
         ComponentName component = launchIntent.getComponent();
         // The restart intent clears the task, and exit(0) ends the current process once the
         // auto-login startup setting is saved.
         Intent restartIntent = Intent.makeRestartActivityTask(component);
         context.startActivity(restartIntent);
         SettingsStore.setStartupBehaviour(this.owner.getActivity(), this.owner.getString(R.string.auto_login));
         Runtime.getRuntime().exit(0);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
