/*
 * Advances a progress bar once per timer tick through a counter kept on the owning
 * ClearCacheFragment. When that counter reaches 100, it stops the timer, closes the dialog, clears
 * all of the app's user data through ActivityManager and ends its own process.
 */
package app.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

public final class ClearDataTask extends TimerTask {
    public final ClearCacheFragment owner;
    public final SeekBar bar;
    public final Timer timer;
    public final Dialog dialog;

    public ClearDataTask(ClearCacheFragment owner, SeekBar bar, Timer timer, Dialog dialog) {
        this.owner = owner;
        this.bar = bar;
        this.timer = timer;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        bar.setProgress(++owner.progress);
        // Only the tick that makes progress exactly 100 runs the wipe, so the counter must start
        // below 100.
        if (owner.progress == 100) {
            timer.cancel();
            dialog.dismiss();
            try {
                ((ActivityManager) owner.getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE))
                        .clearApplicationUserData();
                Process.killProcess(Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
