/*
 * Dismisses the held dialog on click, checking isShowing first so a dialog that is already closed
 * is left alone.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener5 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener5(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
