/*
 * Click handler that shows a keyboard dialog only when it is not already showing, so repeated
 * clicks never call show twice.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogReopenClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogReopenClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
