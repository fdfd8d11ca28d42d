/*
 * Dismiss listener that calls dismiss again on the dialog being dismissed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();

    }
}
