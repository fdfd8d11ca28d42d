/*
 * Dismiss listener whose callback is empty, so dismissing the dialog triggers nothing.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDismissListener2 implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {}
}
