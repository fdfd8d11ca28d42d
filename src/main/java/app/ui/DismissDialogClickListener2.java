/*
 * Click listener that closes the given dialog. It checks isShowing first, so a click on a dialog
 * that is already dismissed does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
