/*
 * On success, ends the whole app by killing the current process, finishing every activity in the
 * task's affinity and exiting the JVM; failure does nothing.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.ClassicSeriesStalker;

public final class AppExitCallback3 implements ResultCallback {
   public final ClassicSeriesStalker activity;

   public @Override
   final void onFailure() {
   }

   public @Override
   final void onSuccess() {
      android.os.Process.killProcess(android.os.Process.myPid());
      this.activity.finishAffinity();
      System.exit(0);
   }


   public AppExitCallback3(ClassicSeriesStalker activity) {
      this.activity = activity;
   }
}
