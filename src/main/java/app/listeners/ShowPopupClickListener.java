/*
 * Click handler that opens its keyboard dialog.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowPopupClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowPopupClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // show is skipped while the dialog is already up, so repeated clicks open it once.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
