/*
 * Click handler that opens the keyboard dialog given to its constructor, skipping the call when
 * that dialog is already showing so it is not shown twice.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogOnClickListener2 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogOnClickListener2(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
