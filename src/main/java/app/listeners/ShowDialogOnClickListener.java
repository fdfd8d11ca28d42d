/*
 * Click listener that shows the keyboard dialog only when it is not already showing, so repeated
 * clicks do not call show again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogOnClickListener implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public ShowDialogOnClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
