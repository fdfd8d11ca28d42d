/*
 * Click handler that shows the given keyboard dialog, doing nothing when it is already showing so
 * repeated clicks do not call show again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener4 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener4(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) dialog.show();
    }
}
