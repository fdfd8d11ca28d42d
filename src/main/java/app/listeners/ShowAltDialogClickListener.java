/*
 * Shows the given KeyboardDialog when the view is clicked, and does nothing if the dialog is
 * already showing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowAltDialogClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowAltDialogClickListener(KeyboardDialog keyboardDialog) {
        dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
