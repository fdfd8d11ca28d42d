/*
 * Shows the given numeric keyboard dialog on click, but only when it is not already showing, so
 * repeated clicks leave it unchanged.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowSecondaryDialogClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowSecondaryDialogClickListener(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
