/*
 * Opens the given keyboard dialog on click unless it is already on screen, so taps while it is
 * open change nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowKeypadDialogClickListener implements View.OnClickListener {
    private final KeyboardDialog dialog;

    public ShowKeypadDialogClickListener(KeyboardDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
