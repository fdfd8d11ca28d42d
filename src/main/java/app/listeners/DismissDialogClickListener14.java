/*
 * Click listener that dismisses the given Dialog only while it is showing, so clicks on a closed
 * dialog are ignored.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener14 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener14(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
