/*
 * Click handler that dismisses the given dialog; the isShowing check makes a click on an already
 * closed dialog do nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener12 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener12(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
