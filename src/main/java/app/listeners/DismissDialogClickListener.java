/*
 * Closes the dialog passed to the constructor when clicked, but only while that dialog is still
 * showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
