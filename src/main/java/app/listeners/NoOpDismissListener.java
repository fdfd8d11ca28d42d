package app.listeners;

import android.content.DialogInterface;

/**
 * Dismiss listener that does nothing when the dialog closes.
 */
public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
