/*
 * Dismiss listener with an empty body; attaching it adds no behavior on dismissal.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
