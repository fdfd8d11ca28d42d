/*
 * Shows the stored keyboard dialog when the view is clicked, skipping the call if the dialog is
 * already on screen.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogPressListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogPressListener(KeyboardDialog keyboardDialog) {
        dialog = keyboardDialog;
    }

    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
