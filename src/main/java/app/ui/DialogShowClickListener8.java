/*
 * Click handler that shows the given KeyboardDialog. It checks isShowing first, so a repeated
 * click does not call show on a dialog already visible.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener8 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener8(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
