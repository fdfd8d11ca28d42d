/*
 * Opens the keyboard dialog on click unless it is already showing, so a second click while it is
 * open has no effect.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public ShowDialogClickListener(KeyboardDialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
