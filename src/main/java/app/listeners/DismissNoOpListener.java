/*
 * Dismiss listener with an empty callback, so dismissing a dialog it is attached to triggers no
 * action.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissNoOpListener implements DialogInterface.OnDismissListener {


    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
