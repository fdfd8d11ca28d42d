/*
 * Click handler that opens its keyboard dialog, skipping show() when the dialog is already visible
 * so repeated clicks do not reopen it.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public DialogShowClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
