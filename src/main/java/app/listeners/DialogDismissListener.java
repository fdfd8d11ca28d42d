/*
 * Dismiss listener with an empty body, so a dismiss through it triggers nothing.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
