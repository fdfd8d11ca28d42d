/*
 * Click listener that closes the given dialog. The isShowing check makes a click on a dialog that
 * is already closed do nothing.
 */
package app.settings;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
