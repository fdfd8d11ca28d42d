/*
 * Ignores dialog dismissal: the callback body is empty, so registering this listener has no effect
 * when a dialog closes.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EmptyDismissListener4 implements DialogInterface.OnDismissListener {
    @Override  // android.content.DialogInterface$OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
