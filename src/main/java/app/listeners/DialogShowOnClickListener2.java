/*
 * Shows the KeyboardDialog given at construction on click, and skips the call when it is already
 * on screen, so repeated clicks change nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowOnClickListener2 implements View.OnClickListener {

    private final KeyboardDialog dialog;

    public DialogShowOnClickListener2(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
