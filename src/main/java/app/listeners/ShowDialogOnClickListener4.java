/*
 * Click handler that shows its keyboard dialog unless it is already showing, so clicking again
 * while it is open changes nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogOnClickListener4 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogOnClickListener4(KeyboardDialog keyboardDialog) {
        dialog = keyboardDialog;
    }

    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
