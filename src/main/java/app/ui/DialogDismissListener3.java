/*
 * When the dialog is dismissed, cancels the scheduled reset task and its timer so nothing runs
 * after the dialog closes, then logs and calls dismiss on the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public final class DialogDismissListener3 implements DialogInterface.OnDismissListener {

    public final TimerTask task;

    public final Timer timer;

    public DialogDismissListener3(ResetDeviceTask resetDeviceTask, Timer timer) {
        this.task = resetDeviceTask;
        this.timer = timer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Log.d("DISMISS", "onDismiss: call");
        // Timer.cancel also discards any other tasks scheduled on this timer and ends its thread.
        this.task.cancel();
        this.timer.cancel();
        dialog.dismiss();
    }
}
