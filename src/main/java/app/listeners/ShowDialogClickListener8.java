/*
 * Click handler that shows the KeyboardDialog only when it is not already showing, so repeated
 * taps never call show on an open dialog.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener8 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener8(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
