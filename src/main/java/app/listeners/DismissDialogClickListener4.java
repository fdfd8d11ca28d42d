/*
 * Click listener that closes the dialog given to its constructor when clicked, and does nothing if
 * that dialog is not showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener4 implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {

        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public DismissDialogClickListener4(Dialog dialog) {
        this.dialog = dialog;
    }
}
