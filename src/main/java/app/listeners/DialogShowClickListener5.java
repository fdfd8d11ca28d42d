/*
 * Click handler that opens the shared in-app keyboard dialog. The isShowing check stops a repeated
 * click from calling show on a dialog that is already open.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener5 implements View.OnClickListener {
    public final KeyboardDialog pinDialog;

    public DialogShowClickListener5(KeyboardDialog pinDialog) {
        this.pinDialog = pinDialog;
    }

    @Override
    public void onClick(View v) {
        if (!pinDialog.isShowing()) {
            pinDialog.show();
        }
    }
}
