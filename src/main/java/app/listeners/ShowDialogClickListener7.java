/*
 * Click handler that opens the given KeyboardDialog, skipping show() while it is already showing
 * so repeated clicks do not show it again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener7 implements View.OnClickListener {

    private final KeyboardDialog dialog;

    public ShowDialogClickListener7(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
