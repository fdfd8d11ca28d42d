/*
 * Closes the given dialog on click. The isShowing check means a click after the dialog has closed
 * does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener13 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener13(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
