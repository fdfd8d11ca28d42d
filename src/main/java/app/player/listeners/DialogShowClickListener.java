/*
 * Opens the numeric keyboard dialog when its view is clicked, and skips the call while the dialog
 * is already showing, so repeated clicks never show it twice.
 */
package app.player.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener implements View.OnClickListener {

    private final NumericKeyboardDialog dialog;

    public DialogShowClickListener(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
