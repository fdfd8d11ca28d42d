/*
 * Closes the given dialog on click. The isShowing check makes a click on an already closed dialog
 * do nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener9 implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener9(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
