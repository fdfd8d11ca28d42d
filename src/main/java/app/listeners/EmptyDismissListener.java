/*
 * Dismiss listener whose callback ignores the dismissed dialog and does nothing.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
