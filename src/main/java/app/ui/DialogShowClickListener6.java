/*
 * Click listener that opens the keyboard dialog, skipping the call when the dialog is already on
 * screen.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener6 implements View.OnClickListener {
    public final KeyboardDialog _dialog;


    @Override
    public final void onClick(View v) {

        if (!_dialog.isShowing()) {
            _dialog.show();
        }
    }

    public DialogShowClickListener6(KeyboardDialog keyboardDialog) {
        _dialog = keyboardDialog;
    }
}
