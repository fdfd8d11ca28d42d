/*
 * Click handler that shows the given KeyboardDialog and skips the call when it is already showing,
 * so a repeated click does not show it again.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogClickListener3 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogClickListener3(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
