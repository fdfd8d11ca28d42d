/*
 * Opens the given keyboard dialog on click, and calls show only when it is not already showing, so
 * repeat clicks do nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogListener(KeyboardDialog keyboardDialog) {
        dialog = keyboardDialog;
    }

    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
