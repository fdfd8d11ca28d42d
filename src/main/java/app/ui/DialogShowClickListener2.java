/*
 * Opens the keyboard dialog on click. The isShowing check makes a click while the dialog is
 * already open do nothing instead of calling show again.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener2
        implements View.OnClickListener {

    private final KeyboardDialog dialog;

    public DialogShowClickListener2(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
