/*
 * Click listener that shows the given KeyboardDialog and skips the call when it is already on
 * screen, so repeated clicks do not show it again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener13 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener13(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
