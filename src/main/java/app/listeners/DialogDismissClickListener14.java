/*
 * Click listener that dismisses the given dialog only if it is showing, so clicks while it is
 * hidden do nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener14 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener14(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
