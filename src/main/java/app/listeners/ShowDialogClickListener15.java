/*
 * Click handler that shows its KeyboardDialog, checking isShowing first so a click while it is
 * open does nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener15 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener15(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
