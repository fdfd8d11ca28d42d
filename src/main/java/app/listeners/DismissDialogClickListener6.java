/*
 * Click handler that closes the dialog it was built with; it checks isShowing first, so clicking
 * while the dialog is already hidden does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener6 implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        if ( dialog.isShowing()) {
             dialog.dismiss();
        }
    }

    public DismissDialogClickListener6(Dialog dialog) {
        super();
        this.dialog = dialog;
    }
}
