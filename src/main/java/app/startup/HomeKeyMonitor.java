/*
 * Watches CLOSE_SYSTEM_DIALOGS broadcasts and reports the "reason" extra to a ResultCallback:
 * "homekey" calls onSuccess and "recentapps" calls onFailure. setListener must run before
 * register, because it creates the receiver. Until it has run, register and unregister do nothing.
 */
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.api.ResultCallback;

public final class HomeKeyMonitor {
    public Context context;
    public ResultCallback listener;
    public Receiver receiver;
    public IntentFilter filter;

    public final class Receiver extends BroadcastReceiver {
        public Receiver() {
        }

        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, and any other reason, are ignored.
                if (reason != null) {
                    Log.e("hgh", "action:" + action + ",reason:" + reason);
                    // A null listener drops the event, since setListener accepts null.
                    if (HomeKeyMonitor.this.listener == null) {
                        return;
                    }
                    if (reason.equals("homekey")) {
                        HomeKeyMonitor.this.listener.onSuccess();
                    } else if (reason.equals("recentapps")) {
                        HomeKeyMonitor.this.listener.onFailure();
                    }
                }
            }
        }
    }

    public HomeKeyMonitor(Context context) {
        this.context = context;
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public final void setListener(ResultCallback listener) {
        this.listener = listener;
        // Each call builds a fresh Receiver, replacing the stored one.
        this.receiver = new Receiver();
    }

    public final void register() {
        if (this.receiver != null) {
            this.context.registerReceiver(this.receiver, this.filter);
        }
    }

    public final void unregister() {
        if (this.receiver != null) {
            // Android throws IllegalArgumentException when unregistering a receiver that was never
            // registered, so register must have run first.
            this.context.unregisterReceiver(this.receiver);
        }
    }
}
