/*
 * Click listener that dismisses the held dialog, checking isShowing first so a click on a dialog
 * that is already closed does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener3 implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public DialogDismissClickListener3(Dialog dialog) {
        this.dialog = dialog;
    }
}
