/*
 * Shows the shared on-screen keyboard dialog on click. The isShowing check keeps repeated clicks
 * from calling show on a dialog that is already visible.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener7 implements View.OnClickListener {

    public final KeyboardDialog dialog;

    public DialogShowClickListener7(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
