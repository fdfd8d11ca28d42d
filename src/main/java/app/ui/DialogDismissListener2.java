/*
 * Dismiss listener that calls dismiss again on the dialog that reported closing.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
