/*
 * A click handler that shows the given KeyboardDialog only when it is not already showing, so
 * repeated taps do not show it twice.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogOnClickListener3 implements View.OnClickListener {
    public final KeyboardDialog dialog;
    public ShowDialogOnClickListener3(KeyboardDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
