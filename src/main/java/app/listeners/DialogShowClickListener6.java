/*
 * Click listener that opens the held keyboard dialog.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener6 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener6(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        // Repeated clicks while the dialog is already open do not call show again.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
