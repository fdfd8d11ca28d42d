/*
 * Dismiss listener that does nothing when its dialog closes.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDismissListener4 implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // No operation
    }
}
