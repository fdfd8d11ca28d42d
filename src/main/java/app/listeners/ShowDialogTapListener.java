/*
 * Opens the KeyboardDialog passed to the constructor when the view is clicked. The call is skipped
 * while that dialog is already on screen.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

/**
 * Shows the keyboard dialog on click.
 */
public final class ShowDialogTapListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogTapListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
