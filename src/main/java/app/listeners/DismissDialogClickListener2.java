/*
 * Click listener that closes the given dialog, checking isShowing first so a click on an already
 * hidden dialog does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener2 implements View.OnClickListener {

    private final Dialog dialog;

    public DismissDialogClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
