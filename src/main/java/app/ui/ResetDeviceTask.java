/*
 * Timer task that advances a factory-reset progress bar by one on each run. When the fragment's
 * shared progress counter reaches 100, it stops the timer, closes the dialog, clears all of the
 * app's user data and ends the process.
 */
package app.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

public final class ResetDeviceTask extends TimerTask {
   public final FactoryResetFragment fragment;
   public final SeekBar progressBar;
   public final Timer timer;
   public final Dialog dialog;

   public ResetDeviceTask(FactoryResetFragment fragment, SeekBar progressBar, Timer timer, Dialog dialog) {
      this.fragment = fragment;
      this.progressBar = progressBar;
      this.timer = timer;
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      // The counter lives on the fragment, so it carries over between runs. The equality test
      // means the reset fires only on the run that reaches exactly 100.
      int progress = ++this.fragment.progress;
      this.progressBar.setProgress(progress);
      // Once the bar is full, wipe the app data and kill the process
      if (this.fragment.progress == 100) {
         this.timer.cancel();
         this.dialog.dismiss();

         try {
            ((ActivityManager) this.fragment.getContext().getSystemService("activity")).clearApplicationUserData();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
