/*
 * Shows the keyboard dialog on click; the isShowing check stops repeated clicks from calling show
 * again on a dialog that is already visible.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener6 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener6(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
