/*
 * Opens the given KeyboardDialog when its view is clicked, checking isShowing first so that
 * clicking an already open dialog does nothing.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
