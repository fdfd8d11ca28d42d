/*
 * Shows the keyboard dialog on click, and skips show() when it is already visible, so a repeated
 * click does nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener11 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public DialogShowClickListener11(KeyboardDialog dialog) {
        this.dialog = dialog;
    }
}
