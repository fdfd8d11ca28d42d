/*
 * Dismiss listener with an empty body, so closing a dialog triggers no action.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissIgnoreListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
