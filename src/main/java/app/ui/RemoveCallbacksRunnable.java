/*
 * When run, removes any pending posts of this same instance from the given handler.
 */
package app.ui;

import android.os.Handler;

public final class RemoveCallbacksRunnable implements Runnable {
    public final Handler handler;

    public RemoveCallbacksRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.removeCallbacks(this);
    }
}
