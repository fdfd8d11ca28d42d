/*
 * On click, opens the held keyboard dialog only if it is not showing yet, so an open dialog is
 * left as it is.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogSelectListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogSelectListener(KeyboardDialog keyboardDialog) {
        dialog = keyboardDialog;
    }

    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
