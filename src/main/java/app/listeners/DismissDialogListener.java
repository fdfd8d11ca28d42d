/*
 * Closes the given dialog on click; the isShowing check makes a click on an already closed dialog
 * do nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public DismissDialogListener(Dialog dialog) {
        super();
        this.dialog = dialog;
    }
}
