/*
 * Dialog dismiss listener whose callback is empty, so closing the dialog triggers nothing here.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
