/*
 * Closes a given dialog on click. The isShowing check makes a click after the dialog has closed do
 * nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements android.view.View.OnClickListener {
    public final Dialog dialog;
    public DialogDismissClickListener(Dialog d) {
        this.dialog = d;
    }
    @Override
    public void onClick(android.view.View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
