/*
 * Shows the given KeyboardDialog on click, unless it is already open.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class OtherDialogShowClickListener implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public OtherDialogShowClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
