/*
 * Dismiss listener whose callback is empty; dismissing its dialog triggers no further action.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissNoOpListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
