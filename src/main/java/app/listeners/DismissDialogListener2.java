/*
 * Closes the captured dialog on click, but only while it is showing, so extra clicks have no
 * effect.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener2
        implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
