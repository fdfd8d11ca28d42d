/*
 * Dismisses its stored dialog on each click; the isShowing check makes a click on an already
 * closed dialog do nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogOnClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {

        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public DismissDialogOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
