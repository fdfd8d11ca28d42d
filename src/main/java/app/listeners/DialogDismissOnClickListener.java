/*
 * Click listener that closes its dialog, checking isShowing first so a click on an already closed
 * dialog does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissOnClickListener implements View.OnClickListener {
    public final Dialog classHead_dialog;

    public DialogDismissOnClickListener(Dialog classHead_dialog) {
        this.classHead_dialog = classHead_dialog;
    }
    @Override
    public final void onClick(View view) {
        if (classHead_dialog.isShowing()) {
            classHead_dialog.dismiss();
        }
    }
}
