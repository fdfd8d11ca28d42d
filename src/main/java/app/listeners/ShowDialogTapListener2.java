/*
 * Click handler that shows the keyboard dialog it was given, guarded by isShowing so an already
 * open dialog is not shown twice.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogTapListener2 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogTapListener2(KeyboardDialog keyboardDialog) {
        dialog = keyboardDialog;
    }

    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
