/*
 * Click handler that closes the given dialog, checking isShowing first so a click after it has
 * closed does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener10
        implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener10(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
