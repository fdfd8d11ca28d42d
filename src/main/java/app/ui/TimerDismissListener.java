/*
 * Dismiss listener that stops the clear-data timer task and its Timer when the dialog closes.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerDismissListener implements DialogInterface.OnDismissListener {
    public final TimerTask task;
    public final Timer timer;

    public TimerDismissListener(ClearDataTask clearDataTask, Timer clearDataTimer) {
        this.task = clearDataTask;
        this.timer = clearDataTimer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Log.d("DISMISS", "onDismiss: call");
        // Cancelling the task stops its further runs; cancelling the Timer ends its thread and
        // drops every task still scheduled on it, and the Timer cannot schedule anything
        // afterwards.
        task.cancel();
        timer.cancel();
        dialogInterface.dismiss();
    }
}
