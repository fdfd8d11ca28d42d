/*
 * Click handler that closes the dialog it was built with, and does nothing when that dialog is not
 * showing.
 */
package app.category;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
