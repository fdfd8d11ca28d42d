/*
 * Opens the given keyboard dialog on click, and skips the show call when the dialog is already on
 * screen.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener16 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener16(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
