/*
 * Shows the given KeyboardDialog on click unless it is already showing, so repeat clicks do not
 * call show again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogOnClick implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public ShowDialogOnClick(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
