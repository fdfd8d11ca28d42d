/*
 * Dismiss listener with an empty onDismiss, so closing a dialog that uses it triggers no action.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDismissListener3 implements DialogInterface.OnDismissListener {
    public NoOpDismissListener3() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        
    }
}
