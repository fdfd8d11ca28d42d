/*
 * Click handler that dismisses the given dialog, checking isShowing first so a click after it has
 * closed does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener12 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener12(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
