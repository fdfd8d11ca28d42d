/*
 * Click handler that shows the given keyboard dialog, and skips the call when it is already
 * showing, so repeated clicks do not show it again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener2 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener2(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
