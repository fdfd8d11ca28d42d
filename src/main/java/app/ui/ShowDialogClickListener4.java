/*
 * Shows the keyboard dialog on click unless it is already showing, so repeated clicks do not call
 * show again.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener4 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener4(KeyboardDialog dialog) {
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
