/*
 * Dismiss listener whose callback does nothing, so closing the dialog triggers no further action.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EmptyDismissListener3 implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        // no-op
    }
}
