/*
 * Click handler that dismisses its dialog only while it is showing, so repeated clicks leave a
 * closed dialog alone.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener5 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener5(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
