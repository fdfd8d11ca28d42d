/*
 * Click listener that behaves the same as DialogDismissClick: any click dismisses the held dialog,
 * but only while it is still showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickSecond implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickSecond(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
