/*
 * When a dialog closes, calls dismiss again on that same dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override public void onDismiss(DialogInterface d){
        d.dismiss();
    }
}
