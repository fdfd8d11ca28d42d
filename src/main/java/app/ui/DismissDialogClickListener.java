/*
 * Click handler that dismisses the given dialog; the isShowing check makes a click on a dialog
 * already closed a no-op.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
