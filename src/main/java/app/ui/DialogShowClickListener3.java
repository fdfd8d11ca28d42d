/*
 * On click, opens the keyboard dialog unless it is showing already. An open dialog is left
 * untouched, so extra clicks have no effect.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener3
        implements View.OnClickListener {

    private final KeyboardDialog dialog;

    public DialogShowClickListener3(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
