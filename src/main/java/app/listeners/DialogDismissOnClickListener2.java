/*
 * Click handler that closes the dialog passed to its constructor, and does nothing if that dialog
 * is already hidden.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissOnClickListener2 implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public DialogDismissOnClickListener2(Dialog menuDialog) {
        this.dialog = menuDialog;
    }
}
