/*
 * Opens the keyboard dialog on click and skips show() when the dialog is already visible, so
 * repeated clicks don't call it again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener5 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener5(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
