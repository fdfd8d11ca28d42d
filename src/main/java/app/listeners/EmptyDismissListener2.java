package app.listeners;

import android.content.DialogInterface;

/**
 * Dismiss listener whose onDismiss does nothing, so closing the dialog triggers no further work.
 */
public final class EmptyDismissListener2 implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
