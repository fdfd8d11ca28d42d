/*
 * Shows the given keyboard dialog on click, but only when it is not already showing, so repeated
 * clicks do not reopen it.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowAlertDialogClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowAlertDialogClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
