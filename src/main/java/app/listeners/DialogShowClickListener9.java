/*
 * Shows the given KeyboardDialog on click and skips the show call while the dialog is already on
 * screen, so repeated clicks open it only once.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener9 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener9(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
